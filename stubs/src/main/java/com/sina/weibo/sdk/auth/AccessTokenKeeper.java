// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: where the
// signed-in user's token is kept, the app's preferences; clear forgets it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    private static final String PREFERENCES = "com_weibo_sdk_android";

    public static void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
