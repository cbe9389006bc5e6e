package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.widget.ScrollView;

import com.zaltatro.shortvideo.common.base.AbsFragment;

/**
 * A page of a parallax pager: it knows its position and tells the holder (the pager's host) how
 * its content scrolls, so the shared header can follow.
 */
public abstract class ScrollTabHolderFragment extends AbsFragment implements ScrollTabHolder {

    protected ScrollTabHolder scrollTabHolder;
    protected int position;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder, int position) {
        this.scrollTabHolder = scrollTabHolder;
        this.position = position;
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int sx, int sy, int dx, int dy, int position) {
    }
}
