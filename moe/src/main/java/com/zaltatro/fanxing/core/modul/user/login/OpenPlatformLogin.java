/*
 * Logs in through a third-party partner's openId and accessToken, identified by a numeric
 * partnerId. Unlike the other methods, getMethodType returns partnerId, so that id becomes the
 * session partner id and the login type sent with the user info request. After the shared success
 * handling, new accounts also sync the partner profile, record registration and report a typed
 * event, and every successful login reports a per-partner success event.
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;

import com.zaltatro.fanxing.common.helper.Constant;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.LoginProtocol2;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 第三方授权登陆
 */
public class OpenPlatformLogin extends BaseLoginMethod {
    private final int partnerId;
    private final String openId;
    private final String accessToken;

    public OpenPlatformLogin(Context context, int partnerId, String openId, String accessToken) {
        super(context);
        this.partnerId = partnerId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    protected int getMethodType() {
        return partnerId;
    }

    @Override
    public void execute() {
        // Partners 1, 3 and 36 each send a fixed value in the email argument; any other partner
        // sends an empty string.
        String email = "";
        if (partnerId == 1) {
            email = "100000001";
        } else if (partnerId == 3) {
            email = "weibo-login@mail.example";
        } else if (partnerId == 36) {
            email = "wechat-login@mail.example";
        }
        LoginProtocol2 protocol = new LoginProtocol2(getContext());
        protocol.loginByThirdParty(partnerId, openId, accessToken, email, new PartnerLoginCallback(partnerId, openId));
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
        Context appContext = getContext();
        if (result.isNew) {
            //拉取新用户数据
            UserAccountManager.syncThirdPartyProfile(appContext, partnerId);
            onPartnerBound(appContext, partnerId);
            Constant.INSTANCE.userRegister(result.userId);
            String type="";
            // Partners not listed here, for example 5, report the registration event with an empty
            // type.
            if (partnerId == 36) {
                type="3";
            } else if (partnerId == 1) {
                type="2";
            } else if (partnerId == 3) {
                type="1";
            } else if (partnerId == 0) {
                type="4";
            }
            EventReporter.onEventWithParam("dk_login_register_other",type);
        }
        // Runs for new and returning users alike.
        reportLoginSuccess(appContext, partnerId);

    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
    }

    private void reportLoginSuccess(Context context, int userType) {
        // Only partners 1, 36 and 3 produce an event; a null context skips reporting entirely.
        if (context != null) {
            if (userType == 1) {
                EventReporter.onEvent("dk_login_qq_success");
            }
            if (userType == 36) {
                EventReporter.onEvent("dk_login_weichat_success");
            }
            if (userType == 3) {
                EventReporter.onEvent("dk_login_weibo_success");
            }
        }
    }

    private void onPartnerBound(Context appContext, int partnerId) {
    }

    private class PartnerLoginCallback implements LoginProtocol2.LoginCallback {
        final int partnerId;
        final String openId;

        PartnerLoginCallback(int type, String openId) {
            partnerId = type;
            this.openId = openId;
        }

        @Override
        public void onLoggedIn(int kugouId, String token, String userName) {
            // kugouId arrives as an int and widens to long.
            onTokenReceived(kugouId, token);
        }

        @Override
        public void onLoginErrorCode(Integer erroCode, String msg, String errorType) {
            // A null code becomes -1.
            OpenPlatformLogin.this.onLoginError(erroCode != null ? erroCode : -1, msg, errorType);
            onLoginFailed(erroCode != null ? erroCode : -1, msg, null);
        }
    }
}
