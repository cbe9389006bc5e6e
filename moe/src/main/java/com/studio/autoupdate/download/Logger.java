package com.studio.autoupdate.download;

import android.util.Log;

/**
 * The update library's log, silent unless switched on.
 */
public class Logger {
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
