/*
 * Builds the tabbed results area: four SVSearchResultFragment pages in a swipeable pager with
 * custom tab views. showMatchResults starts a search in every page. onViewClick has to run first,
 * since it binds the layout, creates the fragments and adapter, and attaches SmartTabLayout to the
 * pager. Tab views are kept by position so page changes can restyle them. The activity's slide
 * gesture is enabled only on the first page. loadHistory and clearHistory only show or hide the
 * results layout.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SwipeViewPage;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultView implements SearchContract2.ResultView {
    private Activity activity;
    private View resultLayout;
    private SearchContract2.ResultPresenter presenter;
    private SmartTabLayout tabLayout;
    private SwipeViewPage viewPager;

    private List<SVSearchResultFragment> fragments = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Created when the first tab view is built, and keyed by tab position.
     */
    private SparseArray<TabViewHolder> tabViewHolders;

    public SearchResultView(Activity context, SearchContract2.ResultPresenter presenter) {
        this.presenter = presenter;
        this.activity = context;
    }

    @Override
    public void onViewClick(View view) {
        resultLayout = view.findViewById(R.id.dk_id_search_result_layout);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.dk_sv_search_tab);
        viewPager = (SwipeViewPage) view.findViewById(R.id.dk_sv_search_view_pager);
        initFragments();
        // The activity must be a FragmentActivity, or this cast throws. The adapter keeps a
        // reference to the same fragments list.
        pagerAdapter = new ResultPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The off-screen limit equals the page count, 4, so every page stays attached and none is
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 切换页面时隐藏键盘
                DisplayUtils.hideKeyboard(activity);
                // Comparing index i with position works because createTabView stores one holder
                // for each position from 0 upward, and SparseArray keeps its keys sorted.
                if (tabViewHolders != null) {
                    int size = tabViewHolders.size();
                    for (int i = 0; i < size; i++) {
                        tabViewHolders.valueAt(i).setSelected(i == position);
                    }
                }
                if (activity instanceof AbsSlideFragmentActivity) {
                    AbsSlideFragmentActivity slideFragmentActivity = (AbsSlideFragmentActivity) activity;
                    // Sliding is allowed only on the first tab. Selecting tab 2, for example,
                    // disables it until SearchHintView.showHints turns it back on.
                    slideFragmentActivity.setSlidingEnabled(position == 0);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                if (tabViewHolders == null) {
                    tabViewHolders = new SparseArray<TabViewHolder>();
                }
                // The view is inflated without attaching, because SmartTabLayout adds the returned
                // view itself.
                View itemView = LayoutInflater.from(activity).inflate(
                        R.layout.sv_mine_tab_item_layout, container, false);
                //移除小红点
                itemView.findViewById(R.id.tab_tips_tv).setVisibility(View.GONE);
                TabViewHolder tabItem = new TabViewHolder(itemView);
                tabItem.titleView.setText(pagerAdapter.getPageTitle(position));
                // The initial style comes from the pager's current item, since tabs can be built
                // before any onPageSelected call.
                tabItem.setSelected(position == viewPager.getCurrentItem());
                tabViewHolders.put(position, tabItem);
                return tabItem.getItemView();
            }
        });
        // SmartTabLayout builds its tabs when the pager is attached, so the tab provider and the
        // listener have to be set before this call.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void showMatchResults(String keyword) {
        // 展示匹配结果
        viewPager.setCurrentItem(0);
        for (SVSearchResultFragment fragment : fragments) {
            fragment.clearKeyword();
            fragment.search(keyword);
        }
    }

    @Override
    public void loadHistory() {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearHistory() {
        resultLayout.setVisibility(View.GONE);
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<SVSearchResultFragment>();
        }
        // Clearing first means a repeated onViewClick rebuilds the same four pages instead of
        // adding more. Tab order follows list order, and titles come from each fragment's
        // getTypeName.
        fragments.clear();
        fragments.add(SVSearchResultFragment.newInstance(3));
        fragments.add(SVSearchResultFragment.newInstance(1));
        fragments.add(SVSearchResultFragment.newInstance(2));
        fragments.add(SVSearchResultFragment.newInstance(4));
    }


    /**
     * The page list is the one SearchResultView owns, so page count and titles always follow its
     * contents.
     */
    private static class ResultPagerAdapter extends FragmentStatePagerAdapter {
        private List<SVSearchResultFragment> fragments;

        public ResultPagerAdapter(FragmentManager fm, List<SVSearchResultFragment> subFragments) {
            super(fm);
            fragments = subFragments;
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
            SVSearchResultFragment fragment = fragments.get(position);
            return fragment.getTypeName();
        }
    }

    static class TabViewHolder {
        View itemView;
        TextView titleView;
        TextView tipsView;
        View indicatorView;

        public TabViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tab_title_tv);
            tipsView = (TextView) itemView.findViewById(R.id.tab_tips_tv);
            indicatorView = itemView.findViewById(R.id.tab_indicator);
        }

        /**
         * Selection sets the item's selected state, fakes bold on the title paint and shows the
         * indicator. Deselection hides the indicator with GONE and leaves tipsView untouched.
         */
        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
            TextPaint paint = titleView.getPaint();
            paint.setFakeBoldText(selected);
            indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
