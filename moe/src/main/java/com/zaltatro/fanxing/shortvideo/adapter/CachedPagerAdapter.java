package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter whose pages are views that it hands out again once the pager has removed them:
 * after each update it notes the pages in the pager, and getCachedView gives back one of those that
 * is no longer attached.
 */
public abstract class CachedPagerAdapter<V extends View> extends PagerAdapter {

    private final Context context;
    private final List<V> pages = new ArrayList<>();

    public CachedPagerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** A page the pager has let go of, or null when every page is in use. */
    protected V getCachedView() {
        for (V page : pages) {
            if (page.getParent() == null) {
                return page;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (!pages.contains(child)) {
                pages.add((V) child);
            }
        }
    }
}
