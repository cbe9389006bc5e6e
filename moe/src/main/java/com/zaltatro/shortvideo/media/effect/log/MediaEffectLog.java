package com.zaltatro.shortvideo.media.effect.log;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Log front of this module: hands each line to the registered {@link IMediaEffectLog}, or to
 * android.util.Log while none is registered.
 */
public final class MediaEffectLog {

    private static volatile IMediaEffectLog logger;

    private MediaEffectLog() {
    }

    public static void registerLogger(IMediaEffectLog log) {
        logger = log;
    }

    public static void e(String tag, String msg) { SVLog.log(logger, 'e', tag, msg); }

    public static void d(String tag, String msg) { SVLog.log(logger, 'd', tag, msg); }

    public static void i(String tag, String msg) { SVLog.log(logger, 'i', tag, msg); }

    public static void w(String tag, String msg) { SVLog.log(logger, 'w', tag, msg); }
}
