/*
 * Aligns a ListView tab with the parallax header by placing row 1 scrollHeight pixels from the
 * top.
 */
package com.zaltatro.shortvideo.widget.paralaviewpager;

import android.widget.ListView;

public class ListViewFragment extends ScrollTabHolderFragment {
    protected ListView listView;

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (listView == null) {
            return;
        }

        // The header is fully collapsed and row 1 is already scrolled past, so the list keeps its
        // position.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        listView.setSelectionFromTop(1, scrollHeight);
    }
}
