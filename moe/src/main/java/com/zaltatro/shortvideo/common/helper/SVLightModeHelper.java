package com.zaltatro.shortvideo.common.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar between dark icons (light mode, over a light screen) and light icons.
 */
public class SVLightModeHelper {

    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
