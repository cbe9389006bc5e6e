package com.zaltatro.shortvideo.common.utils;

import android.app.Activity;
import android.view.View;

/**
 * Immersive screens: the window draws under a translucent status bar, and the views that must
 * stay below the bar are moved down by its height.
 */
public class StatusBarUtils {

    public static void setImmersive(Activity activity) {
        if (activity != null) {
            DisplayUtils.initWindow(activity.getWindow());
        }
    }

    public static void fitStatusBar(Activity activity, View view) {
        if (activity != null) {
            DisplayUtils.applyTopInset(view, activity);
        }
    }
}
