package com.zaltatro.shortvideo.common.utils;

import android.os.Build;

/** Platform checks of the short-video screens. */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
