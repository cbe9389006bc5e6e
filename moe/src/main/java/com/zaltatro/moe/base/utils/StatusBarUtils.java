package com.zaltatro.moe.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Draws a screen under a translucent status bar, and moves views by margins or padding. */
public class StatusBarUtils {

    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Makes the status bar translucent and pushes the title bar (and the second view, if any)
     * down by the bar's height, so that they stay below it.
     */
    public static void setStatusBar(Activity activity, Window window, View titleView, View secondView) {
        if (!isTranslucentSupported()) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int barHeight = ScreenUtils.getStatusBarHeight(activity);
        for (View view : new View[]{titleView, secondView}) {
            if (view != null) {
                setPadding(view, view.getPaddingLeft(), view.getPaddingTop() + barHeight, view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
