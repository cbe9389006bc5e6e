/*
 * Binds a vertical looping ViewPager to the video list held by PlayerStateApi, with one page per
 * OpusInfo and each page fragment supplied by the list presenter. The constructor collects the
 * list, the presenter and the activity's support FragmentManager, and onViewClick must run before
 * any method that touches viewPager, emptyView or emptyImage, since it looks those views up and
 * attaches the adapter. Page change events go to the presenter and to the newly selected
 * PlayerFragment. reloadList and notifyListChanged switch between an animated empty view on the
 * empty background and a black pager background. Auto-play, network, visibility and player status
 * signals are routed to the current page fragment or its two neighbours.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.shortvideo.player.widget.LoopVerticalViewPager;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickDelegate;
import com.zaltatro.shortvideoapp.module.player.adapter.SVFragmentStatePagerAdapter;
import com.zaltatro.shortvideoapp.module.player.comment.VideoPreloadManager;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.util.ArrayList;

public class    PlayerListFragment extends ViewClickDelegate implements PlayerContract.PlayerListView
{

    /*数据*/
    private ArrayList<OpusInfo> opusList;
    /**
     * Shared player state: source of the video list, the current index and removal of the current
     * item.
     */
    private PlayerStateApi cacheService;
    private Resources resources;

    /*视图*/
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LoopVerticalViewPager viewPager;

    private FragmentManager fragmentManager;
    private PlayerPagerAdapter pagerAdapter;
    private PlayerContract.PlayerListPresenter playerPresenter;

    /**
     * Page count follows opusList's size, while creating each page fragment is left to the
     * presenter.
     */
    class PlayerPagerAdapter extends SVFragmentStatePagerAdapter
    {

        public PlayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Out-of-range positions or a missing list yield no fragment, which keeps getCount and
            // getItem consistent.
            if (position < 0 || opusList == null || position >= opusList.size())
                return null;
            return playerPresenter.getPageFragment(position);
        }

        @Override
        public int getCount() {
            // A count of zero is what reloadList and notifyListChanged test to decide on showing
            // the empty view.
            return opusList == null ? 0 : opusList.size();
        }

        @Override
        public Parcelable saveState() {
            try {
                // Clears the "states" entry of the parent's saved bundle so per-page fragment
                // states are not kept. If the parent state is null or not a Bundle, the cast or
                // put throws, and the parent's state is returned unchanged from a second call.
                Bundle state = (Bundle)super.saveState();
                state.putParcelableArray("states", null);
                return state;
            } catch (Exception e) {
                return super.saveState();
            }
        }
    }

    /**
     * The presenter's view must be a FragmentActivity and the presenter must implement
     * PlayerListPresenter, or the casts below throw ClassCastException.
     */
    public PlayerListFragment(Facade mainFacade, Presenter playerListPresenter)
    {
        super(playerListPresenter);
        cacheService = mainFacade.getService(PlayerStateApi.class);
        resources = presenter.getView2().getResources();
        opusList = cacheService.getVideoList();
        playerPresenter = (PlayerContract.PlayerListPresenter)playerListPresenter;
        fragmentManager = ((FragmentActivity) playerListPresenter.getView2()).getSupportFragmentManager();
        pagerAdapter = new PlayerPagerAdapter(fragmentManager);
    }

    @Override
    public void onViewClick(View parent)
    {
        emptyView = parent.findViewById(R.id.fx_common_refresh_layout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.fx_common_refresh_img);
        // The empty image gets an animated drawable here because showEmptyView casts it to
        // AnimationDrawable to start and stop it. Any other drawable would make that cast fail.
        emptyImage.setImageDrawable(presenter.getView2().getResources().getDrawable(R.drawable.sv_list_empty_anim));
        emptyText = (TextView) emptyView.findViewById(R.id.fx_common_refresh_text);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view when offline only shows a network-error toast. When
                // online it calls setSwipeEnabled(false, false) on the presenter.
                if (!NetworkUtils.isNetworkConnected(presenter.getView2())) {
                    CustomToast.makeToast(presenter.getView2(), presenter.getView2().getResources().getString(R.string.fx_network_error_off));
                } else {
                    playerPresenter.setSwipeEnabled(false, false);
                }
            }
        });
        emptyText.setText(presenter.getView2().getResources().getString(R.string.sv_list_empty_tip));

        viewPager = (LoopVerticalViewPager) parent.findViewById(R.id.fx_sv_player_viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The pager starts on the empty background until reloadList or notifyListChanged finds
        // items and switches it to black.
        viewPager.setBackground(resources.getDrawable(R.drawable.fx_pub_empty_background));
        viewPager.setAdapter(pagerAdapter);
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            playerPresenter.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // The presenter is told first, then the page's fragment if it already exists.
            // findFragment can return null for a page not yet instantiated.
            playerPresenter.selectPage(position);
            Fragment fragment = pagerAdapter.findFragment(position);
            if (fragment != null && fragment instanceof PlayerFragment)
            {
                ((PlayerFragment)fragment).onPageChanged(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state value (idle, dragging or settling) goes to the presenter's
            // onPageSelected, not a page index.
            playerPresenter.onPageSelected(state);
        }
    };

    /**
     * 设置当前的视频
     * @param position
     */
    @Override
    public void selectItem(int position)
    {
        // Setting the same adapter again before jumping makes the pager rebuild its pages.
        // Preloading then starts from the chosen position.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        VideoPreloadManager.getInstance().init(opusList, position);
    }

    /**
     * 重载所有视频
     * @param position
     */
    @Override
    public void reloadList(int position)
    {
        // With no items, the empty view is shown and the current adapter is kept, so the pager is
        // not rebuilt.
        if (pagerAdapter.getCount() == 0)
        {
            viewPager.setBackground(resources.getDrawable(R.drawable.fx_pub_empty_background));
            showEmptyView(true);
            return;
        }
        // A fresh adapter instance replaces the old one, so pages are recreated for the new list
        // rather than just notified.
        pagerAdapter = new PlayerPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        //初始化下载列表
        VideoPreloadManager.getInstance().init(opusList, position);
        viewPager.setBackground(resources.getDrawable(R.drawable.fx_black));
        showEmptyView(false);
    }

    @Override
    public void notifyListChanged()
    {
        // Unlike reloadList, this keeps the adapter and its pages and only notifies it of data
        // changes.
        if (pagerAdapter.getCount() == 0)
        {
            viewPager.setBackground(resources.getDrawable(R.drawable.fx_pub_empty_background));
            showEmptyView(true);
        }
        else
        {
            showEmptyView(false);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setBackground(resources.getDrawable(R.drawable.fx_black));
        }
    }

    @Override
    public void showEmptyView(boolean show)
    {
        // Visibility and the empty animation change together: shown means started, hidden means
        // stopped.
        if (show)
        {
            emptyView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) emptyImage.getDrawable()).start();
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            ((AnimationDrawable) emptyImage.getDrawable()).stop();

        }
        // The adapter is notified in both cases, so notifyListChanged's non-empty branch notifies
        // it twice.
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBlackBackground() {
        viewPager.setBackground(resources.getDrawable(R.drawable.fx_black));
    }

    @Override
    public void onItemChanged(boolean isDelete)
    {
        // On delete, the current item is removed from the cache and the list is rebuilt at the
        // cache's new current index. When nothing remains, the adapter is notified and the hosting
        // activity is finished.
        if (isDelete)
        {
            cacheService.removeCurrentOpus();
            int total = cacheService.getVideoList().size();
            if (total > 0)
            {
                reloadList(cacheService.getCurrentIndex());
            }
            else
            {
                pagerAdapter.notifyDataSetChanged();
                //没有视频退出当前页
                presenter.getView2().finish();
            }
        }
        else
        {
            // Without a delete, this advances to the next item. For example, index 3 of 5 moves to
            // 4, while index 4 of 5 gives 5, which fails the bound, so nothing moves.
            int position = cacheService.getCurrentIndex() + 1;
            int total = cacheService.getVideoList().size();
            if (position >= 0 && position < total )
                viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setLoopMode(boolean isLoopModeLeft) {
        // viewPager is null until onViewClick has run, so calls made earlier are ignored.
        if (viewPager != null) {
            viewPager.setLoopMode(isLoopModeLeft);
        }
    }

    @Override
    public void startAutoPlay() {
        PlayerFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.startAutoPlay();
        }
    }

    @Override
    public void stopAutoPlay() {
        PlayerFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.stopAutoPlay();
        }
    }

    @Override
    public View getPagerView() {
        return viewPager;
    }

    /**
     * Returns null when the pager is not yet bound, the page fragment was not created, or it is
     * not a PlayerFragment.
     */
    private PlayerFragment findCurrentFragment() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            Fragment fragment = pagerAdapter.findFragment(position);
            if (fragment != null && fragment instanceof PlayerFragment) {
                return (PlayerFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            Fragment fragment = pagerAdapter.findFragment(position);
            if (fragment != null && fragment instanceof PlayerFragment) {
                ((PlayerFragment) fragment).onNetworkChanged(isNetworkConnected);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            LogUtils.debugFormat("CHQLOG position =" + position);
            // When hidden, the players of the pages above and below are released, while the
            // current page only receives setUserVisibleHint(false). At position 0 the lookup of -1
            // relies on the null check.
            if(!isVisibleToUser) {
                LogUtils.debugFormat("CHQLOG stopALl");
                Fragment fragmentUp = pagerAdapter.findFragment(position-1);
                Fragment fragmentBlow = pagerAdapter.findFragment(position+1);
                if (fragmentUp != null && fragmentUp instanceof PlayerFragment) {
                    ((PlayerFragment) fragmentUp).releasePlayer();
                }
                if (fragmentBlow != null && fragmentBlow instanceof PlayerFragment) {
                    ((PlayerFragment) fragmentBlow).releasePlayer();
                }

            }
            Fragment fragment = pagerAdapter.findFragment(position);
            if (fragment != null && fragment instanceof PlayerFragment) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus) {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();

            // Covers three pages around the current one. For example, position 5 notifies pages 4,
            // 5 and 6 when their fragments exist.
            for (int i = position - 1; i <= position + 1; i++) {
                Fragment fragment = pagerAdapter.findFragment(i);
                if (fragment != null && fragment instanceof PlayerFragment) {
                    ((PlayerFragment) fragment).onPlayerStatusChanged(playerStatus);
                }
            }
        }
    }
}
