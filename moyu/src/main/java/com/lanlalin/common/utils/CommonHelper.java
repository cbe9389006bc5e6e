package com.lanlalin.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonHelper {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static int dip2px(Context context, float dp) {
        return (int) (SizeUtil.dp2px(context, dp) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hides the keyboard of the activity's focused view, when the context is an activity. */
    public static void hideSoftInputFromWindow(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** True when this click may go on: the last one was at least half a second ago. */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastClickTime >= FAST_CLICK_MS;
        lastClickTime = now;
        return allowed;
    }
}
