package com.zaltatro.fanxing.core.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value cache (ignored versions, last choices), kept in its own preferences
 * file so clearing it leaves the other settings alone.
 */
public class CacheManager {

    private static CacheManager instance;

    private final SharedPreferences prefs;

    private CacheManager(Context context) {
        prefs = context.getSharedPreferences("fx_cache_store", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored text, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
