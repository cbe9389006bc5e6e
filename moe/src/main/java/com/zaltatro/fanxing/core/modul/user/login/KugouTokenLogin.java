/*
 * Logs in with an existing kugouId and token through LoginProtocol2, then continues the shared
 * BaseLoginMethod flow. The id and token from the server's reply, not the constructor values, feed
 * onTokenReceived, and a new account reports a registration event with parameter "2".
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.user.LoginProtocol2;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 酷狗token登录
 */

public class KugouTokenLogin extends BaseLoginMethod {
    private long kugouId;
    private String token;

    public KugouTokenLogin(Context context, long kugouId, String token) {
        super(context);
        this.kugouId = kugouId;
        this.token = token;
    }

    @Override
    protected int getMethodType() {
        return 0;
    }

    @Override
    public void execute() {
        LoginProtocol2 protocol = new LoginProtocol2(getContext());
        protocol.loginByToken(kugouId, token, listener);
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
        if (result != null) {
            if (result.isNew) {
                EventReporter.onEventWithParam("dk_login_register_kugou","2");
            }

        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
    }

    private LoginProtocol2.LoginCallback listener = new LoginProtocol2.LoginCallback() {
        @Override
        public void onLoggedIn(int kugouId, String token, String userName) {
            // This carries the kugouId and token that continue the login.
            onTokenReceived(kugouId, token);
        }

        @Override
        public void onLoginErrorCode(Integer erroCode, String msg, String errorType) {
            // A null code becomes -1.
            KugouTokenLogin.this.onLoginError(erroCode != null ? erroCode : -1, msg, errorType);
            // onLoginError runs first so its hook sees the error type, which onLoginFailed does
            // not receive.
            onLoginFailed(erroCode != null ? erroCode : -1, msg, null);
        }

    };

}
