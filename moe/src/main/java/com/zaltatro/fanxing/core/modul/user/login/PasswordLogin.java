/*
 * Logs in with account and hashed password, optionally with a captcha code and key and a mobile
 * and SMS code, then continues the shared BaseLoginMethod flow. Its failure handling adds two
 * cases after the base class has cleared the session and notified listeners: a wrong-password code
 * logs out any stored account, and a new-device code opens the device verification page.
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.LoginProtocol2;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 密码登录
 */

public class PasswordLogin extends BaseLoginMethod {
    private String account;
    private String md5Pwd;
    private String verifyCode;
    private String verifyKey;
    private String mobile;
    private String mobileCode;

    /**
     * Short form for logins without mobile verification; mobile and mobileCode are null.
     */
    public PasswordLogin(Context context, String account, String md5Pwd, String Code, String verifyKey) {
        this(context, account, md5Pwd, Code, verifyKey, null, null);
    }

    public PasswordLogin(Context context, String account, String md5Pwd, String Code, String verifyKey, String mobile, String mobileCode) {
        super(context);
        this.account = account;
        this.md5Pwd = md5Pwd;
        this.verifyCode = Code;
        this.verifyKey = verifyKey;
        this.mobile = mobile;
        this.mobileCode = mobileCode;
    }

    @Override
    protected int getMethodType() {
        return 0;
    }

    @Override
    public void execute() {
        LoginProtocol2 protocol = new LoginProtocol2(getContext());
        protocol.loginByPassword(account, md5Pwd, verifyCode, verifyKey,mobile,mobileCode, listener);
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
        Context context = getContext();
        // Codes 34182 and 30701 are both treated as a wrong password; logout only happens when
        // stored user data exists.
        boolean passwordError = (errorCode == 34182 || errorCode == 30701);
        if (passwordError) {
            if (UserAccountManager.loadUserData(context) != null) {
                FanxingLogger.debug("UserHelper", "密码错误，做注销处理");
                UserAccountManager.logout(context);
            }
        }
        // Needs the extra data from onThirdPartyLoginError; errors through onLoginErrorCode carry
        // an empty string, so for example 30768 arriving there does not open the verification
        // page.
        if (errorCode == 30768 && !TextUtils.isEmpty(extendData)) {
            // The verification page receives the same account and hashed password used here.
            PageRouter.openNewDeviceVerify(context, extendData, account, md5Pwd);
        }
    }

    private LoginProtocol2.LoginCallback listener = new LoginProtocol2.ThirdPartyLoginCallback() {
        @Override
        public void onLoggedIn(int kugouId, String token, String userName) {
            // This callback carries the kugouId and token. Login continues with
            // the user info request.
            onTokenReceived(kugouId, token);
        }

        @Override
        public void onLoginErrorCode(Integer erroCode, String msg, String errorType) {
            // Forwards with empty extra data, so both error callbacks share one path.
            onThirdPartyLoginError(erroCode, msg, errorType, "");
        }

        @Override
        public void onThirdPartyLoginError(Integer erroCode, String msg, String errorType, String data) {
            // A null code becomes -1.
            PasswordLogin.this.onLoginError(erroCode != null ? erroCode : -1, msg, errorType);
            onLoginFailed(erroCode != null ? erroCode : -1, msg, data);
        }

    };
}
