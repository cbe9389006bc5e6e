/*
 * Exchanges a kugouId, a JSON payload and an app id for a token via ThirdTokenRequest, then
 * continues the shared BaseLoginMethod flow; new accounts report a registration event with
 * parameter "1".
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.user.ThirdTokenRequest;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 第三方token登录：获取token后请求用户信息
 */

public class ThirdPartyTokenLogin extends BaseLoginMethod {
    private long kugouId;
    private String kugouJson;
    private String kugouAppId;

    public ThirdPartyTokenLogin(Context context, long kugouId, String kugouJson, String kugouAppId) {
        super(context);
        this.kugouId = kugouId;
        this.kugouJson = kugouJson;
        this.kugouAppId = kugouAppId;
    }

    @Override
    protected int getMethodType() {
        return 0;
    }

    @Override
    public void execute() {
        ThirdTokenRequest request = new ThirdTokenRequest(getContext());
        request.requestThirdToken(kugouId, kugouJson, kugouAppId, new ThirdTokenRequest.ThirdTokenCallback() {
            @Override
            public void onSuccess(String token, long kugouId) {
                // The reply's own kugouId, which shadows the field, must be positive and the token
                // non-null and different from the error text; for example a reply with kugouId 0
                // fails with code 6001 and type E2.
                if (kugouId > 0 && token != null && !TextUtils.equals(token, "获取第三方token错误")) {
                    onTokenReceived(kugouId, token);
                } else {
                    onLoginError(6001, "获取第三方token错误", "E2");
                    onLoginFailed(6001, "获取第三方token错误", null);
                }
            }

            @Override
            public void onError(String msg, int resultCode, String resultDesc) {
                // The server's result code and description pass through unchanged as error code
                // and error type.
                onLoginError(resultCode, msg, resultDesc);
                onLoginFailed(resultCode, msg, null);
            }
        });
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
        // Returning users log in without any extra event.
        if (result != null && result.isNew) {
            EventReporter.onEventWithParam("dk_login_register_kugou", "1");
        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
    }
}
