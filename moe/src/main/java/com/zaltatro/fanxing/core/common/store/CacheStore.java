/*
 * Reads and writes string values by key through the CacheManager instance obtained for the given
 * context.
 */
package com.zaltatro.fanxing.core.common.store;

import android.content.Context;

/**
 * 本地cache存储
 */

public class CacheStore {
    public static String getValue(Context context, String key){
       return CacheManager.get(context).getString(key);
    }
    public static void setValue(Context context, String key, String data){
        CacheManager.get(context).putString(key,data);
    }
}
