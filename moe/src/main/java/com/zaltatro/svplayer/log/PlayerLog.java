package com.zaltatro.svplayer.log;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Log front of this module: hands each line to the registered {@link IPlayerLog}, or to
 * android.util.Log while none is registered.
 */
public final class PlayerLog {

    private static volatile IPlayerLog logger;

    private PlayerLog() {
    }

    public static void registerLogger(IPlayerLog log) {
        logger = log;
    }

    public static void e(String tag, String msg) { SVLog.log(logger, 'e', tag, msg); }

    public static void d(String tag, String msg) { SVLog.log(logger, 'd', tag, msg); }

    public static void i(String tag, String msg) { SVLog.log(logger, 'i', tag, msg); }

    public static void w(String tag, String msg) { SVLog.log(logger, 'w', tag, msg); }

    /** A line of the video cache: where (step), what, the byte range and the URL. */
    public static void i(String tag, String step, String msg, long start, long end, String url) {
        i(tag, step + " " + msg + " [" + start + ", " + end + "] " + url);
    }

    public static void e(String tag, String step, String msg, long start, long end, String url) {
        e(tag, step + " " + msg + " [" + start + ", " + end + "] " + url);
    }
}
