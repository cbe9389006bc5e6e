package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that skips a layout pass RecyclerView throws on when the adapter's data
 * changed without a matching notify ("Inconsistency detected"), instead of crashing the screen.
 */
public class FixGridLayoutManager extends GridLayoutManager {
    private String logTag = "RecyclerView";

    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(logTag, "layout skipped", e);
        }
    }

    /** Names the screen in the log line of a skipped layout. */
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }
}
