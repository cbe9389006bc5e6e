/*
 * Fragment pager adapter that owns the sparse array of per-page ScrollTabHolders, returned by
 * reference so callers register and read holders in the same instance; it starts empty.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {
    private SparseArrayCompat<ScrollTabHolder> scrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return scrollTabHolders;
    }

    protected ParallaxFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
