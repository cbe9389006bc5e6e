// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: setup, and
// whether the Weibo app is there (it never is here).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo info) {
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
