package com.zaltatro.shortvideo.media.log;

import android.util.Log;

/**
 * Log front of the media module: hands each line to the registered {@link ILog}, or to
 * android.util.Log while none is registered.
 */
public final class SVLog {

    private static volatile ILog logger;

    private SVLog() {
    }

    public static void registerLogger(ILog log) {
        logger = log;
    }

    public static void e(String tag, String msg) { log(logger, 'e', tag, msg); }

    public static void d(String tag, String msg) { log(logger, 'd', tag, msg); }

    public static void i(String tag, String msg) { log(logger, 'i', tag, msg); }

    public static void w(String tag, String msg) { log(logger, 'w', tag, msg); }

    /** Sends one line at the given level ('e', 'd', 'i', 'w') to l, or to android.util.Log when l is null. */
    public static void log(ILog l, char level, String tag, String msg) {
        String text = String.valueOf(msg);
        switch (level) {
            case 'e': if (l != null) l.e(tag, text); else Log.e(tag, text); break;
            case 'd': if (l != null) l.d(tag, text); else Log.d(tag, text); break;
            case 'w': if (l != null) l.w(tag, text); else Log.w(tag, text); break;
            default: if (l != null) l.i(tag, text); else Log.i(tag, text); break;
        }
    }
}
