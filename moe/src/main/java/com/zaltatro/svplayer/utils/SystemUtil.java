package com.zaltatro.svplayer.utils;

import android.os.Build;

/**
 * The device facts the player's user agent carries.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
