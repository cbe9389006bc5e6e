package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils;

import android.os.Build;

public final class PlatformUtils {

    private PlatformUtils() {
    }

    /** A screen can draw under a translucent status bar from KitKat on. */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
