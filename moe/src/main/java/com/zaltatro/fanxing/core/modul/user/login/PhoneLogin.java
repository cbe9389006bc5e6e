/*
 * Logs in with a mobile number and SMS code through LoginProtocol2, then continues the shared
 * BaseLoginMethod flow; new accounts report a phone registration event. The newDeviceVerify flag
 * and kugouId are forwarded to the protocol unchanged along with the code.
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.user.LoginProtocol2;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 手机号登陆
 */

public class PhoneLogin extends BaseLoginMethod {
    private String mobile;
    private String code;
    /**
     * Both are passed straight to loginByVerifyCode; this class reads neither itself.
     */
    private boolean newDeviceVerify;
    private long kugouId;

    public PhoneLogin(Context context, String mobile, String code,boolean newDeviceVerify, long kugouId) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        this.newDeviceVerify = newDeviceVerify;
        this.kugouId = kugouId;
    }

    @Override
    protected int getMethodType() {
        // Type 0 is stored as the partner id and sent with the user info request.
        return 0;
    }

    @Override
    public void execute() {
        LoginProtocol2 protocol = new LoginProtocol2(getContext());
        protocol.loginByVerifyCode(mobile, code,newDeviceVerify,kugouId, listener);
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
        if (result != null) {
            if (result.isNew) {
                EventReporter.onEvent("dk_login_register_phone");
            }
        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
    }

    private LoginProtocol2.ThirdPartyLoginCallback listener = new LoginProtocol2.ThirdPartyLoginCallback() {
        @Override
        public void onThirdPartyLoginError(Integer erroCode, String msg, String errorType, String data) {
            // A null code becomes -1.
            PhoneLogin.this.onLoginError(erroCode != null ? erroCode : -1, msg, errorType);
            // This path forwards the server's extra data as extendData; onLoginErrorCode below
            // passes null instead.
            onLoginFailed(erroCode != null ? erroCode : -1, msg, data);
        }

        @Override
        public void onLoggedIn(int kugouId, String token, String userName) {
            // This carries the kugouId and token, which start the user info
            // request.
            onTokenReceived(kugouId, token);
        }

        @Override
        public void onLoginErrorCode(Integer erroCode, String msg, String errorType) {
            // Same handling as the extended error callback, except no extra data reaches
            // onLoginFailed.
            PhoneLogin.this.onLoginError(erroCode != null ? erroCode : -1, msg, errorType);
            onLoginFailed(erroCode != null ? erroCode : -1, msg, null);
        }
    };

}
