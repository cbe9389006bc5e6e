/*
 * Wraps SharedPreferences in static get and put calls keyed by name. Only the string methods take
 * a file; the boolean, int, long and remove methods work on the default file alone. Each call
 * opens the file anew through preferences, and each write commits with apply.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across runs in SharedPreferences: in the app's default file, or in a named one.
 */
public class SharedUtils {
    /**
     * The file that every call without a file name reads and writes.
     */
    private static final String DEFAULT_FILE = "shared";

    /**
     * MODE_PRIVATE means only this app can read or write the file.
     */
    private static SharedPreferences preferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply updates memory at once, so a get right after this sees the value; it writes to
        // disk in the background and reports no failure.
        preferences(context, file).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getString(context, DEFAULT_FILE, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, DEFAULT_FILE, key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return preferences(context, file).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context, DEFAULT_FILE).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return preferences(context, DEFAULT_FILE).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return preferences(context, DEFAULT_FILE).getLong(key, 0);
    }

    public static void remove(Context context, String key) {
        preferences(context, DEFAULT_FILE).edit().remove(key).apply();
    }
}
