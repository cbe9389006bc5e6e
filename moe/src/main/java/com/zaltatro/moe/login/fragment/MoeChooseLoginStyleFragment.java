/*
 * Shows the login choices and runs the third-party flows. Mobile, password and register taps go to
 * the LoginNavigator. QQ and WeChat taps start the SDK login after setting the static loginStyle,
 * which later decides how handleQqLoginResult and handleWxEntry treat the returned token or code.
 * Those hand off to ThirdPartyLoginRequest or LoginApiClient, and results come back through
 * onLogicCallback as action codes. Action 3698 stores the result in pendingGeter and may start a
 * second WeChat or QQ partner step. Action 5 then finishes with that stored result, and actions 2
 * and 5 both end in onLoginSuccess, which opens the next screen.
 */
package com.zaltatro.moe.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.login.LoginApiClient;
import com.zaltatro.common.login.ThirdPartyLoginCallback;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.MoeLoginBindPhoneActivity;
import com.zaltatro.moe.login.bind.KgBindDialog;
import com.zaltatro.moe.login.request.ThirdPartyLoginRequest;
import com.zaltatro.moe.login.ui.AgreementViewHelper;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.DialogHelper;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.moe.wx_module.WxUserInfo;
import com.zaltatro.qq_module.QqEntity;
import com.zaltatro.qq_module.QqLoginManager;
import com.pixiv.dfghsa.R;

import org.json.JSONObject;

public class MoeChooseLoginStyleFragment
    extends SingBaseSupportFragment {
    /**
     * Shown while a third-party request runs. It is dismissed in onLogicCallback, in onStop and
     * when handleQqLoginResult throws, and it is also passed to ThirdPartyLoginCallback.
     */
    protected DialogHelper loadingDialog;
        /**
         * Static, so it outlives this fragment instance. dispatchLoginResult stores it, and action
         * 5 reads it back after the extra partner step.
         */
        public static UIGeter  pendingGeter;
        /**
         * Static and shared with the SDK callbacks. It must be set before each SDK login starts,
         * because the result handlers only read it. With the initial 0 or any value outside these,
         * handleWxEntry ignores the result and a successful QQ result sends no request.
         */
        public static int loginStyle=0;//11--kg bind request; 12--wx login; 13--kg qqLogin ;14--qqLogin;
    private TextView mobileLoginBtn;
    private TextView passwdLoginBtn;
    private View registerTv;
    private View qqTv;
    private View wxTv;
    /**
     * May be null; each click checks it, and onDestroy clears it.
     */
    private LoginNavigator loginCallback;

    @Override
    protected BaseLogic createLogic() {
            // The logic field is later cast to ThirdPartyLoginRequest, so an override of
            // createPresenter must keep returning that type.
            return createPresenter();
    }

    public static MoeChooseLoginStyleFragment newInstance(LoginNavigator callback) {
        MoeChooseLoginStyleFragment fragment = new MoeChooseLoginStyleFragment();
        fragment.setLoginCallback(callback);
        return fragment;
    }

    public void setLoginCallback(LoginNavigator callback) {
        this.loginCallback = callback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_choose_login_style;
    }

    protected ThirdPartyLoginRequest createPresenter(){
            return new ThirdPartyLoginRequest(pageName,this);
    }

    @Override
    protected void getCreateData(Bundle bundle) {
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        mobileLoginBtn = (TextView)contentView.findViewById(R.id.mobile_login_btn);
        passwdLoginBtn = (TextView)contentView.findViewById(R.id.passwd_login_btn);
        registerTv=contentView.findViewById(R.id.register_tv);
        qqTv=contentView.findViewById(R.id.qq_tv);
        wxTv=contentView.findViewById(R.id.wx_tv);
        // The helper is not kept in a field; its click listeners reference it, so it lives as long
        // as these views.
        new AgreementViewHelper(contentView);

    }

    @Override
    protected void addListeners() {

        // WxManager is a shared singleton, so this listener is removed again in onDestroy so that
        // it stops pointing at a destroyed fragment.
        WxManager.getInstance().setLoginListener(new WxLoginListener(this));

    }

    @Override
    protected void initClass() {
        loadingDialog = new DialogHelper(getContext());
    }

    @Override
    protected void beginAction() {
        mobileLoginBtn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onViewClick(View v) {
                if (loginCallback != null) {
                    loginCallback.showMobileLogin();
                }
            }
        });
        passwdLoginBtn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onViewClick(View v) {
                if (loginCallback != null) {
                    loginCallback.showPasswordLogin();
                }
            }
        });
        registerTv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onViewClick(View v) {
                if (loginCallback != null) {
                    loginCallback.showRegister();
                }
            }
        });
        qqTv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onViewClick(View v) {
                // The old QQ session is cleared and style 14 is set before login. This sends the
                // result to loginWithToken rather than to the partner login.
                QqLoginManager.getInstance().clearSession(MyApplication.getContext());
                loginStyle = 14;
                QqLoginManager.getInstance().login(getActivity(), new QqLoginListener(MoeChooseLoginStyleFragment.this));
            }
        });
        wxTv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onViewClick(View v) {
                loginStyle = 12;
                // The default WeChat app is registered again because dispatchLoginResult may have
                // switched to the other app for binding.
                WxManager.getInstance().registerDefaultApp(MyApplication.getContext());
                WxManager.getInstance().login(MyApplication.getContext());
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying up after the fragment leaves the
        // screen.
        loadingDialog.dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both managers are singletons, so their listeners are reset to null to drop their
        // references to this fragment.
        QqLoginManager.getInstance().setUiListener(null);
        WxManager.getInstance().setLoginListener(null);
        this.loginCallback = null;
        mobileLoginBtn.setOnClickListener(null);
        passwdLoginBtn.setOnClickListener(null);
        registerTv.setOnClickListener(null);
        qqTv.setOnClickListener(null);
    }

    /**
     * Reads the QQ SDK response, where ret 0 means success. Any exception in the steps below only
     * dismisses the loading dialog.
     */
    public void handleQqLoginResult(JSONObject jsonResponse){
        try {
            String QQToken = jsonResponse.optString("access_token", "");
            String expires = jsonResponse.optString("expires_time", "");
            jsonResponse.optString("expires_in", "");
            String openID = jsonResponse.optString("openid", "");
            int ret = jsonResponse.optInt("ret", 0);
            if (ret == 0) {
                // The fallback expiry is in seconds: now plus 90 × 24 × 3600 = 7,776,000 s, which
                // is 90 days. If expires_time parses, it is taken as milliseconds and divided by
                // 1000, e.g. "5000000" gives 5000. A missing or non-numeric value keeps the
                // fallback.
                long expiresAt = System.currentTimeMillis() / 1000 + 90 * 24 * 3600;
                try {
                    expiresAt = Long.parseLong(expires) / 1000;
                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
                QqLoginManager.getInstance().setUiListener(null);
                loadingDialog.showDialog();
                // Style 14 sets loginType to 1 and sends the token straight to
                // ThirdPartyLoginRequest, with an empty refresh token and scope "all". Style 13
                // builds a QqEntity and goes through LoginApiClient.loginByPartner, passing the
                // entity, and null for the WeChat data, to ThirdPartyLoginCallback.
                if (loginStyle == 14){
                    ThirdPartyLoginCallback.loginType=1;
                    ((ThirdPartyLoginRequest)logic).loginWithToken(QQToken, openID, String.valueOf(expiresAt), "", "all");
                }else if (loginStyle == 13){
                    QqEntity entity = new QqEntity();
                    entity.setOpenId(openID);
                    entity.setUnionId("");
                    entity.setAccessToken(QQToken);
                    new LoginApiClient().loginByPartner(1, openID, QQToken, LoginApiClient.appId, "YOUR_QQ_APP_ID", new ThirdPartyLoginCallback(loadingDialog,(ThirdPartyLoginRequest)logic ,null,entity));
                }
            } else if (ret == 100030 && QqLoginManager.getInstance().needsIncrementalAuth()) { // auth error, need incremental auth
                QqLoginManager.getInstance().setIncrementalAuth(false); // just attempt once
                // After this retry the flag is false, so a second 100030 reaches the failure toast
                // below.
                QqLoginManager.getInstance().login(getActivity(), new QqLoginListener(MoeChooseLoginStyleFragment.this));
            } else {
                showToast("QQ登录失败，请试下其他登录方式");
            }
        } catch (Exception e) {
            loadingDialog.dismissDialog();
        }
    }

    public void handleWxEntry(WxUserInfo entity){
        // Style 11 means the WeChat result completes a partner bind, and 12 means a plain WeChat
        // login. Any other value drops the result.
        if (loginStyle == 11){
            bindWxAccount(entity);
        }else if (loginStyle == 12){
            handleWxLoginCode(entity);
        }
    }

    public void onLoginError(int error){
        // The local login state is cleared for every error code; only -2 and -4 also show a
        // message.
        MoeUserDao.loginOut();
        if (error == -2)
            showToast("取消登陆");
        else if (error == -4)
            showToast("拒绝授权");
    }

    private void handleWxLoginCode(WxUserInfo entity){
            String code = entity.getCode();
            String state = entity.getState();
            loadingDialog.showDialog();
            // loginType is static on ThirdPartyLoginCallback and is set to 2 before the request,
            // just as style 14 sets it to 1.
            ThirdPartyLoginCallback.loginType= 2;
            ((ThirdPartyLoginRequest)logic).loginWithOAuthCode(code,state);
    }

    private void bindWxAccount(WxUserInfo entity) {
        LoginApiClient loginApiclient = new LoginApiClient();
        // Uses partner code 36 with the WeChat open id and token. The WxUserInfo goes to
        // ThirdPartyLoginCallback and the QQ entity slot is null, the reverse of style 13.
        loginApiclient.loginByPartner(36,
                entity.getOpenId(), entity.getAccessToken(), "partner@mail.example",
                "", new ThirdPartyLoginCallback(loadingDialog,(ThirdPartyLoginRequest)logic , entity,null));
    }


    @Override
    public void onLogicCallback(UIGeter iGeter, int action) {
        // The dialog is dismissed for every action, including the ones the switch ignores.
        loadingDialog.dismissDialog();
        switch (action) {
            case 1:
                showToast(iGeter.getMessage());
                break;
            case 2:
                onLoginSuccess(iGeter);
                break;
            // Action 5 finishes with the result stored by action 3698, not the one passed in. A
            // null pendingGeter makes onLoginSuccess do nothing.
            case 5:
                onLoginSuccess(pendingGeter);
                break;
            case 6:
                // The shared bind dialog, if one exists, is closed before the failure message is shown.
                KgBindDialog bindDialog = KgBindDialog.Companion.getInstance();
                if (bindDialog != null) {
                    bindDialog.dismiss();
                }
                showToast(iGeter.getMessage());
                break;
            // 3698 defers success: the result is first routed to a second login step.
            case 3698:
                dispatchLoginResult(iGeter);
                break;
            default:
                break;
        }

    }

    private void dispatchLoginResult(UIGeter parsed) {
            // Stored for every result, even when arg2 matches neither branch and no further step
            // starts.
            pendingGeter = parsed;

            // arg2 4 binds through WeChat using the other registered app, with style 11 and
            // BaseWXEntryActivity.lastWhat reset to -1. arg2 5 starts the QQ flow with style 13.
            if (parsed.getArg2()== 4){
                    loginStyle = 11;
                    WxManager.getInstance().registerOtherApp(MyApplication.getContext());
                    BaseWXEntryActivity.lastWhat = -1;
                    WxManager.getInstance().login(MyApplication.getContext());
            } else if (parsed.getArg2()== 5){
                    //加载qq登录
                    startQqLogin();
            }
    }

    public void startQqLogin(){
            // initWithDefaultAppId is used here rather than clearSession. Style 13 routes the QQ result
            // to the kg partner login.
            QqLoginManager.getInstance().initWithDefaultAppId(MyApplication.getContext());
            loginStyle = 13;
            QqLoginManager.getInstance().login(getActivity(), new QqLoginListener(MoeChooseLoginStyleFragment.this));
    }

    private void onLoginSuccess(UIGeter geter) {
            // A null result, e.g. action 5 before any 3698, leaves the screen unchanged.
            if (geter != null) {
                    // Resets the WeChat app to the default and clears the QQ session. It then
                    // commits any login data that PendingLoginHelper held back.
                    WxManager.getInstance().registerDefaultApp(MyApplication.getContext());
                    QqLoginManager.getInstance().clearSession(MyApplication.getContext());
                    PendingLoginHelper.applyPendingLogin();
                    int isFirstTime = geter.getArg1();
                    int loginType = geter.getArg2();
                    // arg2 -1 skips saving moe_login_type, marking the login as manual and the
                    // tracking call.
                    if (loginType != -1) {
                            MoePrefs.putSharedString(MyApplication.getContext(), "moe_login_type",
                                    String.valueOf(loginType));
                            MoeLoginActivity.LOGING_FROM = MoeLoginActivity.LOGIN_FROM_MANUAL;
                            PostTrack.trackPost2("1",
                                    String.valueOf(loginType));
                    }
                    // arg1 1 opens the bind-phone screen in register mode; any other value opens
                    // MainActivity.
                    if (isFirstTime == 1) {
                            MoeLoginBindPhoneActivity.startActivty(getActivity(), MoeLoginBindPhoneActivity.BIND_TYPE_REGISTER);
                            if (getActivity() != null) {
                                    getActivity().finish();
                            }
                    } else {
                            if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                            } else {
                                    // With no attached Activity the application context is used,
                                    // and Android requires FLAG_ACTIVITY_NEW_TASK to start an
                                    // Activity from a non-Activity context.
                                    Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getContext().startActivity(intent);
                            }

                    }
            }
    }



}
