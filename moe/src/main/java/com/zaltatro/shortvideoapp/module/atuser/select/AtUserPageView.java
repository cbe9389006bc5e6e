/*
 * Builds and drives the browse mode of the at-user picker: a sticky header with a row of up to
 * five cached fans, a two-page pager of content fragments with custom tabs, and a letter index
 * with a popup overlay. onViewClick must run first, because it looks up every view and then calls
 * setupUsualList and setupPager in that order. Select, deselect and touch-enable requests come in
 * through the presenter interface and are passed to every page and to the usual row. The shared
 * FollowListStore supplies the count and the selected users to the row adapter and to both
 * fragments.
 */
package com.zaltatro.shortvideoapp.module.atuser.select;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.shortvideo.view.LetterListView2;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.widget.StickyNavLayout;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContentFragment;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.AtUserFansFragment;
import com.zaltatro.shortvideoapp.module.atuser.AtUserFocusFragment;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;
import com.zaltatro.shortvideoapp.module.atuser.adapter.SelectableUserAdapter;
import com.zaltatro.shortvideoapp.module.atuser.entity.UserCatalogGroupEntity;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AtUserPageView implements StickyNavLayout.ScrollListener,
        AtUserFocusFragment.LetterScrollChangeListener, AtUserContracts.FansPresenter {

    /**
     * Index entries for letterList, in display order: 28 in all, made of one leading entry for the
     * top area, A to Z, then '#'. The first entry is selected on setup and whenever the header is
     * visible.
     */
    public static final String letters[] = {"\u5e38", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    private StickyNavLayout stickyNavLayout;
    private View usualLayout;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private SvHorizontalListView usualList;
    private SelectableUserAdapter usualAdapter;
    private LetterListView2 letterList;
    private TextView overlayView;
    /**
     * One shared instance, so removeCallbacks can cancel the hide that is already pending before a
     * new one is posted.
     */
    private HideOverlayTask hideOverlayTask = new HideOverlayTask();
    /**
     * Tab views keyed by pager position. createTabView fills it lazily, and it stays null until
     * the first tab view is built.
     */
    private SparseArray<TabHolder> tabHolders;
    /**
     * Built once, in the first setupPager call. The fan-out methods check it for null so they do
     * nothing before setup.
     */
    private FragmentStatePagerAdapter pagerAdapter;
    private FollowListStore service;

    private Activity activity;
    private AtUserContracts.FansTabContract presenter;

    /**
     * Only stores the collaborators; no view is touched until onViewClick supplies the root view.
     */
    public AtUserPageView(Activity activity, AtUserContracts.FansTabContract presenter, FollowListStore service) {
        this.activity = activity;
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public void onLetterChanged(String letter) {
        // The focus fragment calls this as its list scrolls, so the index follows the list. The
        // check covers any call that arrives before onViewClick has found the index view.
        if (letterList != null) {
            letterList.selectLetter(letter);
        }
    }

    @Override
    public void onListChanged(List<UserCatalogGroupEntity> groups) {
    }

    @Override
    public void onScrollChanged(int l, int t) {
        // While the top area is still visible, the first index entry is the current one
        if (t >= 0 && t < stickyNavLayout.getTopViewHeight() && letterList != null) {
            letterList.selectLetter("\u5e38");
        }
    }

    @Override
    public void onScrollBy(int t) {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onViewClick(View view) {
        stickyNavLayout = (StickyNavLayout) view.findViewById(AppResources.IdRes2.sv_sticky_layout);
        stickyNavLayout.setIsBelowTopbar(false);
        // The sticky layout is offset by dip2px(50), the same amount that setupPager subtracts
        // from the list offset.
        stickyNavLayout.setOffset(DisplayUtils.dip2px(activity, 50));
        stickyNavLayout.setScrollListener(this);
        usualLayout = ViewUtils2.findView(view, AppResources.IdRes2.dk_sv_at_usual_rl);
        tabLayout = (SmartTabLayout) ViewUtils2.findView(view, AppResources.IdRes2.sv_tab);
        viewPager = (ViewPager) ViewUtils2.findView(view, AppResources.IdRes2.sv_view_pager);

        usualList = (SvHorizontalListView) ViewUtils2.findView(view, AppResources.IdRes2.sv_at_usual_list);
        overlayView = (TextView) ViewUtils2.findView(view, AppResources.IdRes2.dk_sv_overlay_view);
        // The overlay starts hidden and only appears while a letter is being touched.
        overlayView.setVisibility(View.GONE);
        letterList = (LetterListView2) ViewUtils2.findView(view, AppResources.IdRes2.dk_sv_at_letter_list);
        letterList.setVisibility(View.VISIBLE);
        letterList.setOnTouchingLetterChangedListener(new LetterListView2.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (letter.equals("常")) {
                    // The first index entry scrolls the whole sticky layout back to the top
                    // instead of looking up a list position.
                    stickyNavLayout.scrollTo(0, 0);
                } else {
                    // Letter jumps always go to page 0, the focus fragment. getItem returns the
                    // stored instance from the adapter's list, so no new fragment is created. On
                    // page 1 the index is hidden, so it cannot be touched there.
                    AtUserContentFragment fragment = (AtUserContentFragment) pagerAdapter.getItem(0);
                    int positon = fragment.getLetterPosition(letter);
                    // -1 means the letter has no entry in that list. The list then stays where it
                    // is, but the overlay is still shown.
                    if (positon != -1) {
                        fragment.scrollToPosition(positon);
                    }

                    // A single capital letter gets text size 50 and 20 px left padding; any other
                    // entry, such as '#', gets 30 and 10.
                    if (letter.matches("[A-Z]")) {
                        overlayView.setTextSize(50);
                        overlayView.setPadding(20, 0, 0, 0);
                    } else {
                        overlayView.setTextSize(30);
                        overlayView.setPadding(10, 0, 0, 0);
                    }
                    overlayView.setText(letter);
                    overlayView.setVisibility(View.VISIBLE);
                    // Cancelling first restarts the 500 ms timer on every change. When dragging
                    // over B, C and D, the overlay stays up until 500 ms after D.
                    overlayView.removeCallbacks(hideOverlayTask);
                    overlayView.postDelayed(hideOverlayTask, 500);
                }
            }

            @Override
            public void onTouchUp() {
            }
        });

        // setLetters followed by requestLayout makes the index measure the new entries; the first
        // entry then starts out selected.
        letterList.setLetters(letters);
        letterList.requestLayout();
        letterList.selectLetter(letters[0]);

        setupUsualList();
        setupPager();
    }

    private void setupUsualList() {
        // The row adapter gets the store's count and the already selected users before any user
        // rows are added.
        usualAdapter = new SelectableUserAdapter(activity, service.getCount());
        usualAdapter.setSelectedUsers(service.getUsers());
        usualList.setAdapter(usualAdapter);
        // The activity must implement AtUserAdapter.OnItemSelectListener, otherwise this cast
        // throws ClassCastException.
        usualAdapter.setListener((AtUserAdapter.OnItemSelectListener) activity);
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list = presenter.getCachedFans();
        // With no cached fans, the whole usual row is hidden and the adapter is given no users.
        if (list == null || list.isEmpty()) {
            usualLayout.setVisibility(View.GONE);
        } else {
            // At most five fans are shown. With 8 cached fans, subList(0, 5) passes entries 0 to 4
            // as a view on the presenter's list, not a copy; with 3 fans, the whole list is
            // passed.
            if (list.size() >= 5) {
                usualAdapter.setUsers(list.subList(0, 5));
            } else {
                usualAdapter.setUsers(list);
            }
            usualLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setupPager() {
        // Fragments and adapter are built only on the first call. Later calls reattach the
        // existing adapter and set the tab listeners again.
        if (pagerAdapter == null) {
            List<AtUserContentFragment> subFragments = new ArrayList<>();
            int topHeight = stickyNavLayout.getTopOffsetHeight();
            // This is the height left for the page lists: screen height minus the top offset
            // height minus dip2px(50). With a 1920 screen, a 600 top offset and a 150 dip2px
            // result, the offset is 1170.
            int offset = DisplayUtils.getScreenHeight(activity) - topHeight;

            offset -= DisplayUtils.dip2px(activity, 50);
            // Both pages get the same offset, count and selected users. Only the focus page
            // reports letter changes back to this view.
            AtUserFocusFragment focusFragment = AtUserFocusFragment.newInstance(offset,
                    service.getCount(), service.getUsers());
            focusFragment.setLetterScrollChangeListener(this);
            AtUserContentFragment fansFragment = AtUserFansFragment
                    .newInstance(offset, service.getCount(), service.getUsers());
            subFragments.add(focusFragment);
            subFragments.add(fansFragment);
            pagerAdapter = new ContentPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), subFragments);
            // After 500 ms the top offset height is read again and the new offset is pushed to
            // every page. The index then re-measures its text size, and both views lay out again,
            // so a header height that changed after the first read is picked up.
            stickyNavLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = DisplayUtils.getScreenHeight(activity) - stickyNavLayout.getTopOffsetHeight();
                    offset -= DisplayUtils.dip2px(activity, 50);
                    setContentOffset(offset);
                    letterList.setReMeasureTextSize(true);
                    letterList.requestLayout();
                    stickyNavLayout.requestLayout();
                }
            }, 500);
        }
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 2 here, so neither page is destroyed while it is off
        // screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // SparseArray keeps its keys sorted, and createTabView puts every position from 0
                // upward. So index i equals the tab position, and only the holder at the new
                // position is marked selected.
                if (tabHolders != null) {
                    int size = tabHolders.size();
                    for (int i = 0; i < size; i++) {
                        tabHolders.valueAt(i).setTabSelected(i == position);
                    }
                }
                // Position 1, the fans page, hides the letter index; any other page shows it.
                if (position == 1) {
                    letterList.setVisibility(View.GONE);
                } else {
                    letterList.setVisibility(View.VISIBLE);
                }
            }
        });
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                if (tabHolders == null) {
                    tabHolders = new SparseArray<>();
                }
                View itemView = LayoutInflater.from(activity)
                        .inflate(AppResources.LayoutRes2.sv_mine_tab_item_layout, container, false);
                // The tips text is always hidden in these tabs.
                itemView.findViewById(AppResources.IdRes2.tab_tips_tv).setVisibility(View.GONE);
                TabHolder tabItem = new TabHolder(itemView);
                tabItem.titleView.setText(adapter.getPageTitle(position));
                // The starting selected state comes from the pager's current item, so tabs built
                // after the pager has moved still show the right tab as selected.
                tabItem.setTabSelected(position == viewPager.getCurrentItem());
                tabHolders.put(position, tabItem);
                return tabItem.getItemView();
            }
        });
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });
        // This is called after setCustomTabView, so the tabs are built through the provider above.
        tabLayout.setViewPager(viewPager);
    }

    public void setContentOffset(int offset) {
        // Does nothing before setupPager has built the adapter. After that, every content page
        // gets the same list offset.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof AtUserContentFragment) {
                    AtUserContentFragment sf = (AtUserContentFragment) fragment;
                    sf.setListOffset(offset);
                }
            }
        }
    }

    /**
     * Passes the change to every page and to the usual users' row, which checks a picked user and
     * unchecks one taken back. The null checks skip any part not yet built.
     */
    @Override
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof AtUserContentFragment) {
                    AtUserContentFragment sf = (AtUserContentFragment) fragment;
                    sf.selectUser(item);
                }
            }
        }
        if (usualAdapter != null) {
            usualAdapter.selectUser(item);
        }
    }

    @Override
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        // Works like selectUser in reverse: every content page and the usual row drop the user,
        // and any part not yet built is skipped.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof AtUserContentFragment) {
                    AtUserContentFragment sf = (AtUserContentFragment) fragment;
                    sf.deselectUser(item);
                }
            }
        }
        if (usualAdapter != null) {
            usualAdapter.deselectUser(item);
        }
    }

    @Override
    public void refreshAll(boolean isShow) {
        // Only the pager pages are affected: isShow turns their scroll touch handling on or off,
        // and the usual row is left as it is.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof AtUserContentFragment) {
                    AtUserContentFragment sf = (AtUserContentFragment) fragment;
                    sf.setScrollTouchEnabled(isShow);
                }
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt fragments, with each tab title taken from its fragment's
     * getTitle2. getItem returns the stored instance, which is how the fan-out loops reach the
     * same fragment objects.
     */
    private static class ContentPagerAdapter extends FragmentStatePagerAdapter {

        private List<AtUserContentFragment> fragments;

        public ContentPagerAdapter(FragmentManager fm, List<AtUserContentFragment> subFragments) {
            super(fm);
            this.fragments = subFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AtUserContentFragment fragment = fragments.get(position);
            return fragment.getTitle2();
        }
    }

    /**
     * Posted on the overlay view; it hides the overlay 500 ms after the last letter change.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the title, tips and indicator views of one tab item. setTabSelected shows the
     * indicator only on the selected tab and mirrors that state in the item view's selected flag.
     */
    static class TabHolder {
        View itemView;
        TextView titleView, tipsView;
        View indicator;

        public TabHolder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.tab_title_tv);
            tipsView = (TextView) itemView.findViewById(AppResources.IdRes2.tab_tips_tv);
            indicator = itemView.findViewById(AppResources.IdRes2.tab_indicator);
        }

        public void setTabSelected(boolean selected) {
            itemView.setSelected(selected);
            indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public View getItemView() {
            return itemView;
        }
    }

}
