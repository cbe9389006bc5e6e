/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.utils;

import android.util.Log;

/** The SDK's log; its debug lines are written while enabled (the host sets it from its own log switch). */
public class Logger {
    public static boolean enabled = true;

    public static void print(String tag, String message) {
        Log.i(tag, message);
    }

    public static void printf(String tag, String format, Object[] args) {
        Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
