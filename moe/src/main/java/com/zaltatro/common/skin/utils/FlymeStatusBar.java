package com.zaltatro.common.skin.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/** Dark status-bar icons on Flyme (Meizu) systems, through their window flag. */
public class FlymeStatusBar {

    /** Throws when the system has no Flyme flag. */
    public static void setDarkMode(Activity activity, boolean darkMode) throws Exception {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        meizuFlags.setInt(lp, darkMode ? value | bit : value & ~bit);
        activity.getWindow().setAttributes(lp);
    }
}
