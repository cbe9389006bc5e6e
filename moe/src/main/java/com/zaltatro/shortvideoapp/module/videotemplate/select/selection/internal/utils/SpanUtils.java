package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils;

import android.content.Context;

/**
 * How many grid columns of at least minSize pixels fit the screen's width; one at least.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static int calculateSpanCount(Context context, int minSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, screenWidth / minSize);
    }
}
