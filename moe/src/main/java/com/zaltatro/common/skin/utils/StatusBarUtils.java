/*
 * Sets the activity's status bar color and chooses light-bar or dark-bar icon mode. On API 23 and
 * above it first tries a ROM-specific mode chosen through RomUtils, then always sets the standard
 * light-status-bar flag and the color. On API 21–22 it prepares the window and sets the color
 * only, and older versions are left unchanged.
 */
package com.zaltatro.common.skin.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏颜色(android 6.0以上)
     */
    public static void setStatusBarColor(Activity activity, int statusColor){
        // Does nothing below API 23, unlike the three-argument overload, and always requests the
        // light-bar mode.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setStatusBarColor(activity,statusColor,true);
        }
    }


    public static void setStatusBarColor(Activity activity,int color, boolean isStatusbarWhite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ROM-specific dark mode is tried first; the standard flag below is applied in any case
            if (RomUtils.isMiui() && setStatusBarDarkMode(activity, isStatusbarWhite)) {

            } else if (RomUtils.isFlyme() && setFlymeDarkMode(activity, isStatusbarWhite)) {

            }
            // Read-modify-write of the visibility bits, so only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // changes: true sets it (dark icons on a light bar) and false clears it.
            activity.getWindow().getDecorView().setSystemUiVisibility(isStatusbarWhite ? (activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor takes effect only when the window draws system bar
            // backgrounds and the status bar is not translucent, hence these flag changes come
            // first.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    private static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
        return setMiuiDarkMode(activity.getWindow(), darkMode);
    }

    private static boolean setMiuiDarkMode(Window window, boolean darkMode) {
        try {
            Class<? extends Window> clazz = window.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as the mask so only that bit changes: it is set when darkMode is
            // true and cleared otherwise. Any reflection failure, such as the class being absent,
            // is logged and reported as false.
            extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean setFlymeDarkMode(Activity activity, boolean darkMode) {
        try {
            FlymeStatusBar.setDarkMode(activity, darkMode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
