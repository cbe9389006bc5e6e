package com.lanlalin.common.widget.rv.sbrv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lives inside another scrolling view: it scrolls none itself and takes the
 * height of all its rows.
 */
public class SandboxRecyclerView extends RecyclerView {
    public SandboxRecyclerView(Context context) {
        this(context, null);
    }

    public SandboxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
