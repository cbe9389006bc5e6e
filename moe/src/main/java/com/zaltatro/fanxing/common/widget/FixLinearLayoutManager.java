package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that skips a layout pass RecyclerView throws on when the adapter's data
 * changed without a matching notify ("Inconsistency detected"), instead of crashing the screen.
 */
public class FixLinearLayoutManager extends LinearLayoutManager {
    private String logTag = "RecyclerView";

    public FixLinearLayoutManager(Context context) {
        super(context);
    }

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
