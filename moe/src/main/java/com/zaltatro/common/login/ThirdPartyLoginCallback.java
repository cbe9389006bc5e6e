package com.zaltatro.common.login;

import com.zaltatro.moe.login.request.ThirdPartyLoginRequest;
import com.zaltatro.moe.utils.DialogHelper;
import com.zaltatro.moe.wx_module.WxUserInfo;
import com.zaltatro.qq_module.QqEntity;

/**
 * Takes the partner sign-in's answer to the app's server: the partner account to bind, or the error
 * that kept it from signing in. The login screen hears the outcome through the request's results.
 */
public class ThirdPartyLoginCallback implements LoginApiClient.PartnerLoginCallback {

    /** How the user is signing in (set by the login screens before a sign-in starts). */
    public static int loginType;

    private final DialogHelper loadingDialog;
    private final ThirdPartyLoginRequest logic;

    public ThirdPartyLoginCallback(DialogHelper loadingDialog, ThirdPartyLoginRequest logic, WxUserInfo wxUserInfo, QqEntity qqEntity) {
        this.loadingDialog = loadingDialog;
        this.logic = logic;
    }

    @Override
    public void onSuccess(int userId, String token) {
        report(userId, token, 0, "");
    }

    @Override
    public void onFailure(int errorCode, String message) {
        report(0, "", errorCode, message);
    }

    /** The loading dialog shows until the login screen hears the server's answer. */
    private void report(int userId, String token, int errorCode, String message) {
        loadingDialog.showDialog();
        logic.reportLoginError(userId, token, errorCode, message);
    }
}
