package com.example.notch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Stand-in for the notch-screen helper library the short-video screens use (not served): it asks
 * the platform's display cut-out (API 28 and up) instead of each phone maker's own API.
 */
public class NotchUtils {

    private static WindowInsets insets(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        return decor.getRootWindowInsets();
    }

    private static DisplayCutout cutout(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = insets(context);
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(Context context) {
        return cutout(context) != null;
    }

    /** The cut-out's depth at the top, or the status bar's height where the screen has none. */
    public static int getNotchHeight(Context context) {
        DisplayCutout cutout = cutout(context);
        if (cutout != null && cutout.getSafeInsetTop() > 0) {
            return cutout.getSafeInsetTop();
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Lets the window draw into the cut-out beside it, as full-screen camera and video screens do. */
    public static void adaptNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void fitNotchScreen(Activity activity) {
        adaptNotchScreen(activity);
    }

    /** What the system bars cover at the bottom (the navigation bar), 0 before the window is laid out. */
    public static int getBottomInset(Activity activity) {
        WindowInsets insets = insets(activity);
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }
}
