/*
 * Wires the page's pull-to-refresh frame, sticky scroll container and tab pager, and turns what
 * the user does with them into facade events. A refresh may start only while the sticky layout is
 * at the top, and it raises 1508; start() ends the refresh. Scrolling raises 1511 with a flag for
 * whether the top view has been scrolled past. A page change raises 1506 on the facade and 1507 on
 * the host. startAt and start do nothing until onViewClick has looked up the views.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.widget.ptr.PtrClassicFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrHandler;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideo.widget.AudioStickyNavLayout;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickDelegate;
import com.zaltatro.shortvideoapp.module.homepage.classify.FragClassifyProvider;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class AudioCollectionView extends ViewClickDelegate implements AudioCollectionContract.PlaybackControl {

    private ViewPager viewPager;
    private PtrClassicFrameLayout ptrLayout;
    private Facade facade;
    private AudioStickyNavLayout stickyNavLayout;
    private List<FragClassifyEntity> classifyEntities;
    private AudioPagerAdapter pagerAdapter;

    public AudioCollectionView(Facade facade, Presenter presenter) {
        super(presenter);
        this.facade = facade;
        // This list fixes the page count and, for each position, which fragment class getItem
        // instantiates.
        classifyEntities = FragClassifyProvider.getAudioFragClassifies();
        // The cast requires the facade's activity to be a FragmentActivity; any other activity
        // makes construction throw ClassCastException.
        pagerAdapter = new AudioPagerAdapter(((FragmentActivity) facade.getActivity()).getSupportFragmentManager());
    }

    @Override
    public void onViewClick(View parentView) {
        ptrLayout = (PtrClassicFrameLayout) parentView.findViewById(R.id.sv_audio_collection_ptr_classic_framelayout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshFinished() {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the sticky layout has been scrolled down, a pull scrolls the content back
                // instead of starting a refresh.
                return stickyNavLayout.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                facade.dispatchEvent(1508, null);
            }
        });
        ptrLayout.disableWhenHorizontalMove(true);

        // stickyNavLayout is assigned after the refresh handler is installed. The handler reads it
        // only when a pull is checked, and by then this line has run.
        stickyNavLayout = (AudioStickyNavLayout) parentView.findViewById(R.id.sv_audio_collection_nested_scrollview);
        stickyNavLayout.setScrollListener(new AudioStickyNavLayout.ScrollListener() {
            @Override
            public void onTopSlide(int h) {

            }

            @Override
            public void onTopSlideEnd() {

            }

            @Override
            public void onScrolled(int dx, int dy) {
                Bundle bundle = new Bundle();
                // With a 300 px top view, dy 300 sends true and dy 299 sends false.
                if (dy >= stickyNavLayout.getTopViewHeight())
                    bundle.putBoolean("extra_key_boolean", true);
                else
                    bundle.putBoolean("extra_key_boolean", false);
                facade.dispatchEvent(1511, bundle);
            }
        });

        viewPager = (ViewPager) parentView.findViewById(R.id.sv_view_pager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // The change listener is attached afterwards, so this first selection raises neither 1506
        // nor 1507.
        viewPager.setCurrentItem(0, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_key_int", position);
                // AudioHeaderView raises the same 1506 when a tab is tapped, and
                // AudioHeaderPresenter answers 1506 by moving the tab, which keeps the tabs and
                // pages in step.
                facade.dispatchEvent(1506, bundle);

                Bundle hostBundle = new Bundle();
                // The host gets false only for page 1; every other page, for example 0, sends
                // true.
                if (position == 1) {
                    hostBundle.putBoolean("extra_key_boolean", false);
                } else {
                    hostBundle.putBoolean("extra_key_boolean", true);
                }
                facade.getHost().dispatchEvent(1507, hostBundle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View mPopTitle = parentView.findViewById(R.id.fx_audio_poplayer_title_layout);
        View mTabView = parentView.findViewById(R.id.sv_tab);
        StubViewUtils.adjustStubView(facade.getActivity(), mPopTitle.findViewById(R.id.sv_audio_poplayer_stubs_view));
        //计算viewpager的高
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Example: a 1920 px screen with a 128 px title and a 96 px tab bar gives 1920 - 128 - 96
        // = 1696 px. This relies on both views having fixed pixel heights in their layout params.
        params.height = DisplayUtils.getScreenHeight(facade.getActivity()) - mPopTitle.getLayoutParams().height - mTabView.getLayoutParams().height;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void startAt(int pos) {
        // Does nothing before onViewClick, while viewPager is still null.
        if (viewPager != null)
            viewPager.setCurrentItem(pos, false);

    }

    @Override
    public void start() {
        // Ends the pull-to-refresh that onRefreshBegin started; does nothing before onViewClick.
        if (ptrLayout != null)
            ptrLayout.refreshComplete();
    }

    @Override
    public void setActive(boolean enable) {
        if (pagerAdapter != null) {
            // Only fragments that getItem has already created are in this list, so pages not yet
            // built are not reached.
            List<Fragment> list = pagerAdapter.fragments;
            for (Fragment fragment : list) {
                if (fragment instanceof AudioSubListFragment)
                    ((AudioSubListFragment) fragment).setActive(enable);
            }
        }
    }

    /**
     * Records each fragment it creates so that setActive can reach them later.
     */
    private class AudioPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public AudioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its position under fragment_index, and its class comes from the
            // classify entry at the same position.
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_index", position);
            FragClassifyEntity entity = classifyEntities.get(position);
            Fragment fragment = Fragment.instantiate(facade.getActivity(), entity.getFragClass().getName(), bundle);
            if (!fragments.contains(fragment))
                fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return classifyEntities.size();
        }
    }
}
