/*
 * Static wrapper over one private SharedPreferences file. init must run before any getter or
 * putter, because they use prefs directly and would throw NullPointerException otherwise.
 */
package com.zaltatro.shortvideo.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static SharedPreferences prefs = null;

    public static void init(Context context) {
        // Only the first init call opens the file; later calls and their Contexts are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences("dk_app_config", Context.MODE_PRIVATE);
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        // apply writes asynchronously, so getters see the value at once, but it is not yet on
        // disk.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

}
