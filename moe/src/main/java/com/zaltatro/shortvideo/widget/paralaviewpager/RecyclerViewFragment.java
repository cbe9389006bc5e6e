/*
 * RecyclerView tab that turns the header state into the distance the header has scrolled off. That
 * distance is headerHeight minus scrollHeight, which it stores and hands to subclasses through
 * updateScrollOffset.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewFragment extends ScrollTabHolderFragment {
    protected RecyclerView recyclerView;
    protected int scrollOffset;

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (recyclerView == null) {
            return;
        }

        // Example: a 300 px header with 180 px visible gives an offset of 120.
        scrollOffset = headerHeight - scrollHeight;
        updateScrollOffset(scrollOffset);
    }

    /**
     * 更新RecyclerView滑动距离
     *
     * @param offset 头部高度与滚动高度之差
     */
    protected abstract void updateScrollOffset(int offset);
}
