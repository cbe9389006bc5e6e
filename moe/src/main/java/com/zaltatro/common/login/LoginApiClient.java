package com.zaltatro.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.moe.MyApplication;

import java.util.UUID;

/**
 * Client of the partner account service: signs in there with a WeChat or QQ credential to get the
 * partner account that the app binds. That sign-in service is outside the app and can't be had, so
 * this client stands in for it on the device: each credential (the platform and its user's id) gets
 * one partner account, made on its first sign-in and kept in the app's preferences, and each sign-in
 * a new token.
 */
public class LoginApiClient {

    /** The app's id at the partner account service. */
    public static String appId = "YOUR_PARTNER_APP_ID";

    /** The partner service can't be reached. */
    public static final int ERROR_UNAVAILABLE = 1;

    /** The sign-in carried no user id of its platform. */
    public static final int ERROR_NO_CREDENTIAL = 2;

    /** The first partner account's id. */
    private static final int FIRST_ACCOUNT = 50000001;

    public interface PartnerLoginCallback {
        void onSuccess(int userId, String token);

        void onFailure(int errorCode, String message);
    }

    /**
     * @param partnerId   which credential: 1 QQ, 36 WeChat
     * @param openId      the user's id at that platform
     * @param accessToken the platform's token
     */
    public void loginByPartner(int partnerId, String openId, String accessToken, String partnerAppId, String partnerAppKey,
                               PartnerLoginCallback callback) {
        Context context = MyApplication.getContext();
        if (context == null) {
            callback.onFailure(ERROR_UNAVAILABLE, "第三方账号服务暂不可用");
            return;
        }
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            callback.onFailure(ERROR_NO_CREDENTIAL, "第三方账号授权失败");
            return;
        }
        SharedPreferences accounts = context.getSharedPreferences("partner_accounts", Context.MODE_PRIVATE);
        String credential = partnerId + ":" + openId;
        int userId = accounts.getInt(credential, 0);
        if (userId == 0) {
            userId = FIRST_ACCOUNT + accounts.getAll().size();
            accounts.edit().putInt(credential, userId).apply();
        }
        callback.onSuccess(userId, UUID.randomUUID().toString().replace("-", ""));
    }
}
