/*
 * Hosts the second-level category screen as a ViewPager, with one video-list fragment per category
 * and a tab strip above it. The category list is copied from CategoryManager in onCreate, before
 * any view exists, and the pager adapter reads that copy to build pages and titles. The inflated
 * view is kept in a WeakReference and reused across onDestroyView/onCreateView while it is still
 * reachable. Focus changes, from the tab host or from page swipes, are passed to the child page
 * fragments that implement StateListener, and only the current page receives true.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.modul.mainframe.callback.StateListener;
import com.zaltatro.fanxing.modul.mainframe.ui.CommonTabFragment;
import com.zaltatro.fanxing.shortvideo.category.CategoryManager;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.shortvideo.common.utils.DebugUtil;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通科目的视频进入二级菜单列表
 */
public class MainSubCategoryContainerFragment extends CommonTabFragment {

    /**
     * The adapter's data source; it is filled by loadCategories and has the same order as
     * CategoryManager's list, so indexes match between the two.
     */
    private List<SVCategorySubEntity> subCategories = new ArrayList<SVCategorySubEntity>();

    private SVCategorySubEntity subCategory;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;


    private Handler mainHandler;

    /**
     * A weak reference lets a view survive a rebuild of the fragment's view without keeping it
     * from garbage collection; once it is collected, the view is inflated again.
     */
    private WeakReference<View> cachedView;

    /**
     * Set on each fresh inflation, so the first tab focus notifies the current page once.
     */
    private boolean needsInitialSelect;

    private int statusBarHeight;
    private int titleBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler on the main looper, whose pending callbacks are all removed in onDestroy.
        mainHandler = new Handler(Looper.getMainLooper());
        titleBarHeight = (int) getResources().getDimension(R.dimen.fx_mobile_live_title_layout_height);
        readArguments(getArguments());
        loadCategories();
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            this.subCategory = arguments.getParcelable("KEY_SUB_CATEGORY_DATA");
        }
    }

    /**
     * A reused view skips initViews, so the pager, adapter and listeners from the first inflation
     * stay in place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;
        if (cachedView != null) {
            contentView = cachedView.get();
        }
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sv_main_sub_category_container_fragment, container, false);
            initViews(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stub is resized only when a positive status-bar height is reported.
        statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        if (statusBarHeight > 0) {
            View stubView = findView(view, R.id.dk_status_bar_stub);
            ViewGroup.LayoutParams lp = stubView.getLayoutParams();
            lp.height = statusBarHeight;
            stubView.setLayoutParams(lp);
        }

        selectCurrentCategory();
    }

    /**
     * The index comes from CategoryManager's list and is used as a page index; this works because
     * subCategories was copied from that same list. A category that is not found, or a missing
     * argument, leaves the pager where it is.
     */
    public void selectCurrentCategory() {
        if (this.subCategory == null) {
            return;
        }
        List<SVCategorySubEntity> datas = CategoryManager
                .getInstance().getCategories();
        // indexOf matches through SVCategorySubEntity.equals.
        int index = datas.indexOf(subCategory);
        if (index >= 0) {
            if (viewPager != null) {
                // false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onTabFocusChanged(boolean focus) {
        super.onTabFocusChanged(focus);
        // The initial notice is sent once per inflation: after the flag is cleared, later focus
        // gains here send nothing.
        if (focus) {
            if (needsInitialSelect) {
                updateFragmentFocus(viewPager.getCurrentItem());
                needsInitialSelect = false;
            }
        }
    }

    public void onRefresh() {
    }

    @Override
    public void onStateChanged(boolean hasFocus) {
        super.onStateChanged(hasFocus);
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (hasFocus) {
                updateFragmentFocus(index);
            } else {
                // Passing -1 matches no index, so every page gets onStateChanged(false).
                updateFragmentFocus(-1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores the view only when none is cached or the old one has been collected.
        if (cachedView == null || cachedView.get() == null) {
            cachedView = new WeakReference<View>(getView());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews(View contentView) {
        needsInitialSelect = true;

        tabLayout = (SmartTabLayout) contentView.findViewById(R.id.pager_title_strip);
        // The listener is registered on the tab strip, not the pager, so it still receives page
        // events after setupTabs clears the pager's own listeners.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The activity's swipe gesture is allowed only on the first page. On any other
                // page, for example index 2, it is turned off.
                setActivitySlidingEnabled(position == 0);
                updateFragmentFocus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // setAlpha needs API 11, so older devices get no fade.
        if (DebugUtil.hasHoneycomb()) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                @TargetApi(11)
                public void transformPage(View page, float position) {
                    // A page fades as it moves away from the centre. Position -0.4 gives alpha
                    // 0.6, position 0.3 gives alpha 0.7, and beyond ±1 the page is fully opaque.
                    if (position <= -1.0F) {
                        page.setAlpha(1f);
                    } else if (position <= 0) {
                        page.setAlpha(1 + position);
                    } else if (position <= 1) {// a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
                        page.setAlpha(1 - position);
                    } else {// (1,+Infinity]
                        page.setAlpha(1f);
                    }
                }
            });
        }
        viewPager.setAdapter(pagerAdapter);


        setupTabs();

        findViewAndClick(contentView, R.id.sv_left_back_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // Runs after the pager is laid out. It selects page 0 again only while the pager is still
        // on page 0, so a page chosen by selectCurrentCategory is left alone.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * The host activity must be a BaseUIActivity, or this cast throws.
     */
    private void setActivitySlidingEnabled(boolean enabled) {
        ((BaseUIActivity) this.getActivity()).setSlidingEnabled(enabled);
    }

    /**
     * Clearing before adding means calling it again replaces the list rather than adding
     * duplicates.
     */
    public void loadCategories() {
        subCategories.clear();
        List<SVCategorySubEntity> cashDatas = CategoryManager
                .getInstance().getCategories();
        subCategories.addAll(cashDatas);
    }

    private void setupTabs() {
        if (tabLayout != null && viewPager != null) {
            // Pager listeners are cleared first, so repeated setup does not stack listeners before
            // the tab strip attaches itself.
            viewPager.clearOnPageChangeListeners();
            tabLayout.setViewPager(viewPager);

            resetTabTypefaces(tabLayout, pagerAdapter.getCount());
        }
    }

    /**
     * Sets every tab that is a TextView to the normal style; null tabs and other view types are
     * skipped.
     */
    public static void resetTabTypefaces(SmartTabLayout tabLayout, int pageCount) {
        for (int i = 0; i < pageCount; i++) {
            View child = tabLayout.getTabAt(i);
            if (child != null && child instanceof TextView) {
                ((TextView) child).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Looks up each page fragment by a tag made from the pager id and page index. Pages not yet
     * created, pages that are detached, and fragments that are not StateListeners are skipped.
     */
    private void updateFragmentFocus(int position) {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            String tag = getFragmentTag(viewPager.getId(), i);
            Fragment f = fm.findFragmentByTag(tag);
            if (f != null && !f.isDetached() && f instanceof StateListener) {
                ((StateListener) f).onStateChanged(i == position);
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position; after
     * that the existing one is reused.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index, plus a ShortVideoLabel built from the category's id, name
            // and icon with type 6.
            SVCategorySubEntity entity = subCategories.get(position);
            Bundle args = new Bundle();
            args.putInt("KEY_PAGE_INDEX", position);
            ShortVideoLabel labelEntity = new ShortVideoLabel();
            labelEntity.setId(entity.id);
            labelEntity.setName(entity.name);
            labelEntity.setPicUrl(entity.ico);
            labelEntity.setType(6);
            args.putParcelable("KEY_CATEGORY_INFO", labelEntity);

            return Fragment.instantiate(getActivity(), BaseSubCategoryVideoListFragment.class.getName(), args);
        }


        @Override
        public int getCount() {
            // An empty list gives zero pages.
            return subCategories == null ? 0 : subCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the category name at the same index.
            SVCategorySubEntity tabEntity = subCategories.get(position);
            return tabEntity.name;
        }

    }
}
