// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the members the app
// calls. QQ is a sign-in and share service that cannot be reached here, so this stand-in plays the
// QQ app: it counts as installed, a login answers at once with this device's QQ account (its openid
// made on the first login and kept in the app's preferences, a new token each time), and a share
// answers done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** A login's token lasts 90 days, in seconds. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Signs this device's QQ account in and hands the listener its openid and a new token. */
    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences kept = activity.getApplicationContext().getSharedPreferences("qq_standin", Context.MODE_PRIVATE);
        String openId = kept.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            kept.edit().putString("openid", openId).apply();
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        token.setOpenId(openId);
        token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", accessToken);
            answer.put("expires_in", String.valueOf(EXPIRES_IN));
            answer.put("expires_time", String.valueOf(System.currentTimeMillis() + EXPIRES_IN * 1000));
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), scope));
        }
        return 0;
    }

    /** The stand-in is the QQ app, so QQ counts as installed. */
    public boolean isQQInstalled(Context context) {
        return true;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return isQQInstalled(activity);
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        return login(activity, scope, listener);
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener);
    }

    public void logout(Context context) {
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    private static void shared(IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    /** The answers come at once, so no QQ screen's result is left to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
