/*
 * Registers a new account either by mobile number plus SMS code or by username, then joins the
 * shared login flow in BaseLoginMethod. A successful registration hands the returned id and token
 * to onTokenReceived, which fetches user info and ends in onLoginSuccess; this subclass then binds
 * the account and records the registration. A registration error runs the onLoginError hook first
 * and then onLoginFailed.
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;

import com.zaltatro.fanxing.common.helper.Constant;
import com.zaltatro.fanxing.core.modul.user.entity.FxSex;
import com.zaltatro.fanxing.core.modul.user.entity.KugouUserInfo;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.RegisterProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * 帐号注册
 **/

public class AccountRegister extends BaseLoginMethod {
    /**
     * Picks the registration path in execute; when false, fxSex must be non-null because its value
     * is read there.
     */
    private boolean useMobile;
    private String accountOrMobile;
    private String md5Pwd;
    private String nickName;
    private FxSex fxSex;
    private String mobileCode;

    public AccountRegister(Context context, boolean isMobile, String userName, String md5Pwd, String nickName, FxSex fxSex, String mobileCode) {
        super(context);
        this.useMobile = isMobile;
        this.accountOrMobile = userName;
        this.md5Pwd = md5Pwd;
        this.nickName = nickName;
        this.fxSex = fxSex;
        this.mobileCode = mobileCode;
    }

    @Override
    protected int getMethodType() {
        return 0;
    }

    @Override
    public void execute() {
        if (useMobile) {
            RegisterProtocol protocol = new RegisterProtocol(getContext());
            // The mobile path sends nickName and a fixed sex argument of -1; the username path
            // sends null in that position and the chosen sex instead.
            protocol.registerByMobileCode(accountOrMobile, mobileCode, md5Pwd, nickName, -1, listener);
        } else {
            RegisterProtocol protocol = new RegisterProtocol(getContext());
            protocol.registerByUsername(accountOrMobile, md5Pwd, null, fxSex.value, listener);
        }
    }

    @Override
    protected void onLoginSuccess(LoginState result) {
        super.onLoginSuccess(result);
        // Runs after the base class has already posted the success event and notified the page
        // callback.
        UserAccountManager.bindThirdPartyAccount(getContext(), 0, result.userId);
        Constant.INSTANCE.userRegister(result.userId);
        if (result.isNew) {
            EventReporter.onEvent("dk_login_register_phone");
        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMsg, String extendData) {
        super.onLoginFailed(errorCode, errorMsg, extendData);
    }

    private RegisterProtocol.RegisterCallback listener = new RegisterProtocol.RegisterCallback() {
        @Override
        public void onRegisterSuccess(KugouUserInfo uInfo) {
            long kugouid = uInfo.getUserid();
            String token = uInfo.getToken();
            onTokenReceived(kugouid, token);
        }

        @Override
        public void onRegisterError(String errorMsg, int errorCode, String errorType) {
            onLoginError(errorCode, errorMsg, errorType);
            onLoginFailed(errorCode, errorMsg, null);
        }
    };
}
