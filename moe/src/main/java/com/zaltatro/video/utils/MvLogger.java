package com.zaltatro.video.utils;

import android.util.Log;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

public class MvLogger {

    /**
     * Read once when the class loads; later changes to FanxingLogger.enableLog are not seen here.
     */
    private static boolean debugEnabled = FanxingLogger.enableLog;
    /**
     * 日志打印开关
     */
    private static boolean enabled = true;

    public static boolean debug = debugEnabled;

    public static void logDebug(String tag, String msg) {
        if (debugEnabled && enabled) {
            // Concatenating with "" logs a null msg as the text "null".
            Log.d(tag, "" + msg);
        }
    }

    /**
     * 没有TAG的Log输出
     * @param msg
     */
    public static void logDefault(String msg) {
        if (enabled) {
            Log.i("KGMVLog", msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

}
