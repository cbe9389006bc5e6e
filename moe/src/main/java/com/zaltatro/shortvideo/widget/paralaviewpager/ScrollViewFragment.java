/*
 * ScrollView tab that scrolls by the header's hidden distance, then passes a zero-delta scroll
 * with its position to scrollTabHolder if one is set.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

public class ScrollViewFragment extends ScrollTabHolderFragment {
    public static final String TAG = ScrollViewFragment.class.getSimpleName();

    protected NotifyingScrollView scrollView;

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (scrollView == null) {
            return;
        }

        // Example: a 300 px header with 180 px visible scrolls to y = 120.
        scrollView.scrollTo(0, headerHeight - scrollHeight);
        if (scrollTabHolder != null) {
            scrollTabHolder.onScrollViewScroll(scrollView, 0, 0, 0, 0, position);
        }
    }
}
