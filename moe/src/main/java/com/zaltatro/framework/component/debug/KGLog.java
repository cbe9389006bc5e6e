package com.zaltatro.framework.component.debug;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app's log facade. Lines are written only while the debug flag is on; callers also guard their
 * own work with isDebug().
 */
public class KGLog {
    private static final String DEFAULT_TAG = "KGLog";
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    /** Hands a caught exception to the crash reporter, and logs it while debugging. */
    public static void uploadException(Throwable e) {
        if (debug) Log.e(DEFAULT_TAG, "uploadException", e);
        CrashReport.postCatchedException(e);
    }
}
