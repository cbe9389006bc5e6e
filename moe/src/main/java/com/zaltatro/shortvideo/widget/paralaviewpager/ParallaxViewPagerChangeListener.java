/*
 * Keeps every pager tab aligned with a shared header by passing the neighbouring or newly selected
 * page's ScrollTabHolder the header's visible height, which is its height plus its translationY.
 * viewPager, pagerAdapter, headerView and holderCount are plain fields that must be set before the
 * callbacks run. Holders are looked up with valueAt, which works by index order and not by key.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    public static final String TAG = ParallaxViewPagerChangeListener.class.getSimpleName();

    protected ViewPager viewPager;
    protected ParallaxFragmentPagerAdapter pagerAdapter;
    protected View headerView;//滑动的组件View

    /**
     * Number of holders expected; onPageSelected does nothing until the array holds exactly this
     * many.
     */
    protected int holderCount;

    public ParallaxViewPagerChangeListener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentItem = viewPager.getCurrentItem();
        if (positionOffsetPixels > 0) {
            ScrollTabHolder fragmentContent;
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getScrollTabHolders();
            // While dragging, position is the left-hand page; if it lies before the current item
            // that page is coming in, otherwise the right neighbour at position + 1 is.
            if (position < currentItem) {
                fragmentContent = scrollTabHolders.valueAt(position);
            } else {
                fragmentContent = scrollTabHolders.valueAt(position + 1);
            }

            // Example: a 300 px header translated by -120 gives a scrollHeight of 180.
            fragmentContent.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()), headerView.getHeight());
        }
    }

    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getScrollTabHolders();
        // Skips selection until every holder is registered, so valueAt(position) maps to the right
        // page.
        if (scrollTabHolders == null || scrollTabHolders.size() != holderCount) {
            return;
        }

        ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
        currentHolder.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()), headerView.getHeight());
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
