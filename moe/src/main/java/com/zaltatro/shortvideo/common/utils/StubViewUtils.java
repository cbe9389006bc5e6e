package com.zaltatro.shortvideo.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "stub" view at the top of an immersive page stands in for the status bar: it is given the
 * bar's height so that the content below it starts under the bar.
 */
public class StubViewUtils {

    public static void adjustStubView(Context context, View stubView) {
        if (context == null || stubView == null) {
            return;
        }
        int height = DisplayUtils.needStatusBarOffset() ? DisplayUtils.getStatusBarHeight(context) : 0;
        ViewGroup.LayoutParams params = stubView.getLayoutParams();
        if (params != null) {
            params.height = height;
            stubView.setLayoutParams(params);
        } else {
            stubView.setMinimumHeight(height);
        }
    }
}
