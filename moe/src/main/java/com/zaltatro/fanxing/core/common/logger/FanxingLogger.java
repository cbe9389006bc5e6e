/*
 * Gives LogUtils' levels short static forms: the methods without a tag log under the fixed tag
 * "FanxingLogger", and the rest take the caller's tag.
 */
package com.zaltatro.fanxing.core.common.logger;

import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * 日志系统外部接口
 */
public class FanxingLogger extends LogUtils {

    private static final String TAG = "FanxingLogger";

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        error(TAG, msg, e);
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * logError and logException are aliases of the tagless error methods.
     */
    public static void logError(String msg) {
        error(TAG, msg);
    }

    public static void logException(String msg, Throwable e) {
        error(TAG, msg, e);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        // String.format uses the default locale, and it throws IllegalFormatException when the
        // format and args do not match, before debug is ever reached.
        debug(tag, String.format(format, args));
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }
}
