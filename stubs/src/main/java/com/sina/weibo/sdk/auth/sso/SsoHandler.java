// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: sign-in through
// the Weibo app. Weibo cannot be reached here, so this stand-in plays it: a sign-in answers at once
// with this device's Weibo account (its uid made on the first sign-in and kept in the app's
// preferences, a new token each time).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** A token lasts 30 days. */
    private static final long EXPIRES_IN_MS = 30L * 24 * 3600 * 1000;

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        SharedPreferences kept = activity.getApplicationContext().getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        String uid = kept.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL));
            kept.edit().putString("uid", uid).apply();
        }
        listener.onSuccess(new Oauth2AccessToken(UUID.randomUUID().toString().replace("-", ""), uid,
                System.currentTimeMillis() + EXPIRES_IN_MS));
    }

    /** The answer came at once, so no Weibo screen's result is left to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
