/*
 * Contract for pager pages: the header listener realigns each page, and pages report scroll-view
 * scrolls with their position.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.widget.ScrollView;

public interface ScrollTabHolder {
    public void adjustScroll(int scrollHeight, int headerHeight);

    public void onScrollViewScroll(ScrollView view, int sx, int sy, int dx, int dy, int position);
}
