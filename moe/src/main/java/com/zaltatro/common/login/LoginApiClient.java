package com.zaltatro.common.login;

/**
 * Client of the partner account service: signs in there with a WeChat or QQ credential to get the
 * partner account that the app binds. That sign-in service is outside the app and not reachable here,
 * so every sign-in ends in the failure callback.
 */
public class LoginApiClient {

    /** The app's id at the partner account service. */
    public static String appId = "YOUR_PARTNER_APP_ID";

    /** The partner service can't be reached. */
    public static final int ERROR_UNAVAILABLE = 1;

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
        callback.onFailure(ERROR_UNAVAILABLE, "第三方账号服务暂不可用");
    }
}
