package com.lanlalin.common.binding.adapter;

import com.lanlalin.common.widget.PageLoadingView;

public class PageLoadingViewBindingAdapters {

    /**
     * The view shows only while the list is empty: the spinner while it refreshes, and the text.
     */
    public static void initPageLoadingView(PageLoadingView view, String emptyText, boolean hasItems,
                                           boolean refreshing, boolean isEmpty) {
        if (hasItems || !isEmpty) {
            view.hide();
        } else {
            view.show(emptyText, refreshing);
        }
    }
}
