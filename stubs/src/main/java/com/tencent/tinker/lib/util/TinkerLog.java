// Stand-in for Tinker's log facade, which the served Bugly upgrade library calls when it is handed an
// application-like that is not a Tinker one (the hot-patch engine is not rebuilt).
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
