/*
 * Key-value store for app settings, backed by one MMKV store opened in multi-process mode, so that
 * several processes of the app read and write the same values. Every put and get method ignores
 * its Context argument and goes through getPrefs, which returns the single shared instance.
 * Getters called without a default fall back to false, 0, 0f or null.
 */
package com.zaltatro.framework.component.utils;

import android.content.Context;

import com.zaltatro.framework.component.debug.KGLog;
import com.tencent.mmkv.MMKV;

public class AppPrefsBase {

    private static final String MMKV_MMAPID
            = "KUGOU_MOE";
    private static final int VERSION = 1;

    /**
     * Holder class: the JVM initializes it, and so opens the MMKV store, only on the first
     * getPrefs call, and class initialization runs once even when several threads make that first
     * call together.
     */
    private static class INSTANCE {
        static MMKV mPrefs = MMKV
                .mmkvWithID(
                        MMKV_MMAPID,
                        MMKV.MULTI_PROCESS_MODE);
    }

    protected static MMKV getPrefs() {
        return INSTANCE.mPrefs;
    }

    public static void putSharedBoolean(Context context, String key, boolean value) {
        getPrefs().putBoolean(key, value);
    }

    public static void putSharedInt(Context context, String key, int value) {
        getPrefs().putInt(key, value);
    }

    public static void putSharedLong(Context context, String key, long value) {
        getPrefs().putLong(key, value);
    }

    public static void putSharedString(Context context, String key, String value) {
        getPrefs().putString(key, value);
    }

    /**
     * The defaultValue parameter is the value that gets stored, not a fallback.
     */
    public static void putSharedFloat(Context context, String key, float defaultValue) {
        getPrefs().putFloat(key, defaultValue);
    }

    public static boolean getSharedBoolean(Context context, String key) {
        return getSharedBoolean(context, key, false);
    }

    public static boolean getSharedBoolean(Context context, String key, boolean defValue) {
        boolean value = getPrefs().getBoolean(key, defValue);
        // Each boolean read is logged with its key and resulting value, unlike the other getters.
        KGLog.d("tray  KK222  key " + key + "  value:" + value);
        return value;
    }

    public static int getSharedInt(Context context, String key) {
        return getSharedInt(context, key, 0);
    }

    public static int getSharedInt(Context context, String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getSharedLong(Context context, String key) {
        return getSharedLong(context, key, 0);
    }

    public static float getSharedFloat(Context context, String key) {
        return getSharedFloat(context, key, 0f);
    }

    public static long getSharedLong(Context context, String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static float getSharedFloat(Context context, String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static String getSharedString(Context context, String key) {
        return getSharedString(context, key, null);
    }

    public static String getSharedString(Context context, String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        // A null key is ignored rather than passed to the store.
        if (key != null) {
            getPrefs().remove(key);
        }
    }

    /**
     * Removes every key in the shared store, including keys written by other callers and
     * processes.
     */
    public static void clear(Context context) {
        getPrefs().clear();
    }

}
