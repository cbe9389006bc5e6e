package com.zaltatro.framework.lyric.debug;

import com.zaltatro.framework.component.debug.KGLog;

/** Debug aid of the lyric views: logs, and stops on broken lyric data, only while the debug flag is on. */
public class LyricDebug {
    private static final String TAG = "LyricDebug";

    public static void d(String msg) {
        KGLog.d(TAG, msg);
    }

    public static void e(String msg) {
        KGLog.e(TAG, msg);
    }

    public static void fail() {
        if (KGLog.isDebug()) {
            throw new IllegalStateException("lyric data out of range");
        }
    }

    public static void assertNotNull(Object value) {
        if (value == null && KGLog.isDebug()) {
            throw new IllegalStateException("lyric data missing");
        }
    }
}
