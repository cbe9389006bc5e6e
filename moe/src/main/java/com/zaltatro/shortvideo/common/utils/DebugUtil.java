package com.zaltatro.shortvideo.common.utils;

import android.os.Build;

import com.zaltatro.framework.component.debug.KGLog;

/** Platform checks of the short-video screens. */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Whether this is a debug run (KGLog's flag). */
    public static boolean isDebug() {
        return KGLog.isDebug();
    }
}
