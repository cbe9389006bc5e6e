/*
 * Shared login pipeline that every concrete login method extends: a subclass's execute obtains a
 * kugouId and token by its own protocol, then calls onTokenReceived. That saves the session and
 * asks LoginProtocol for the user id; the reply flows through onUserInfoReceived into
 * onLoginSuccess, while every failure path ends in onLoginFailed. Both outcomes post a BusEvent on
 * the default EventBus and notify the optional LoginCallback from setCallback. Subclasses supply
 * getMethodType, which is sent with the user info request and stored as the partner id.
 */
package com.zaltatro.fanxing.core.modul.user.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.modul.user.entity.UserIdInfo;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.modul.user.manager.UserInfoManager;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.LoginProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.uid.UidTrackerProxy;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.ad.AdEventProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.helper.DKMessageCenterHelper;

import de.greenrobot.event.EventBus;

public abstract class BaseLoginMethod implements ILoginMethod {
    private String deviceId;
    private Context context;
    private LoginCallback callback;

    public BaseLoginMethod(Context context) {
        this.context = context;
        // deviceId is what loginByNickname receives as its device argument.
        deviceId = AppFacade.getDeviceId();
    }

    /**
     * 设置页面回调
     */
    public ILoginMethod setCallback(LoginCallback callback) {
        this.callback = callback;
        return this;
    }

    protected Context getContext() {
        return context;
    }

    protected void onLoginSuccess(LoginState result) {
        UserSession.setPartnerId(getMethodType());
        // Listeners on the EventBus see code 257 with the LoginState here, and 258 with no payload
        // on failure.
        BusEvent busEvent = new BusEvent(257, result);
        EventBus.getDefault().post(busEvent);
        UidTrackerProxy.start(context, result.kugouId);
        if (callback != null)
            callback.onSuccess(result);
        DKMessageCenterHelper.pullOfflineMessages(result.kugouId);
        EventReporter.onEvent("dk_login_success");
        if (result.isNew) {
            AdEventProtocol.buildUrl("1");
        }
    }

    protected void onLoginFailed(int errCode, String errMessage, String extendStr) {
        // Runs on every failure path, including after a token was already received.
        UserSession.clear();
        BusEvent busEvent = new BusEvent(258, null);
        EventBus.getDefault().post(busEvent);
        if (callback != null)
            callback.onFail(errCode, errMessage, extendStr);
    }

    protected void onTokenReceived(long kugouId, String token) {
        UserAccountManager.saveKugouSession(kugouId, token);
        requestUserInfo(kugouId);
    }

    /**
     * Empty hook, called before onLoginFailed on protocol errors; subclasses may override it to
     * inspect the error type.
     */
    protected void onLoginError(int errorCode, String errorMsg, String errorType) {
    }

    protected abstract int getMethodType();

    protected void onUserInfoReceived(UserIdInfo result) {
        // The server flags a new account with isNew equal to 1; any other value counts as an
        // existing one.
        boolean isNew = result.getIsNew() == 1;
        long userId = result.getUserId();
        // kugouId and token are read back from UserSession, not passed in, so they reflect
        // whatever the session holds when the reply arrives.
        long kugouId = UserSession.getKugouId();
        String token = UserSession.getToken();
        // 设置全局环境变量
        UserSession.setUserId(userId);
        UserAccountManager.saveKugouAccount(context, kugouId, token);
        LoginState loginState = new LoginState(userId, kugouId, token, isNew);
        // Order matters: the user id is set and the account saved before listeners are notified,
        // and the user manager is reloaded only afterwards.
        onLoginSuccess(loginState);
        initUserManager(userId);
    }

    protected void onNetworkError(int errorCode, String errorMsg, String errorType) {
    }

    /***
     * 请求用户信息，token过期时延迟注销并跳转登录页
     * **/
    private void requestUserInfo(long kugouId) {
        LoginProtocol login = new LoginProtocol(context);
        // Sends the stored nickname and sex, the device id captured at construction and
        // getMethodType as the login type.
        login.loginByNickname(kugouId, UserSession.getNickname(), deviceId, getMethodType(), UserSession.getSex(), new CacheableProtocol.TypedObjectHandler<UserIdInfo>() {
            @Override
            public void onResult(UserIdInfo result) {
                onUserInfoReceived(result);

            }

            @Override
            public void onNoNetwork() {
                onNetworkError(600001, "当前没有网络,请检查网络设置", "E6");
                onLoginFailed(600001, "当前没有网络,请检查网络设置", null);
            }

            @Override
            public void onError(Integer status, String errorMessage) {
                // token过期，需要重新登录
                if (status != null && status == 1100005) {
                    // Token expiry schedules a delayed logout but does not stop the normal failure
                    // path below, so onLoginFailed still runs at once.
                    showTokenExpired(errorMessage);
                }
                onNetworkError(status != null ? status : -1, errorMessage, getErrorType());
                onLoginFailed(status != null ? status : -1, errorMessage, null);
            }
        });
    }

    private void showTokenExpired(final String errorMessage) {
        Handler handle = new Handler(Looper.getMainLooper());
        // Posts to the main looper so the logout, navigation and toast run on the UI thread about
        // four seconds after the failure, whatever thread reported it.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清除用户信息
                UserAccountManager.logout(AppFacade.getApplication().getApplicationContext());
                // 页面跳转到登录页
                PageRouter.openLogin(AppFacade.getApplication().getApplicationContext());

                CustomToast.makeToast(AppFacade.getApplication().getApplicationContext(), TextUtils.isEmpty(errorMessage) ? "token已过期，请重新登录" : errorMessage);
            }
        }, 4000l);
    }

    private void initUserManager(long id) {
        UserInfoManager.getInstance().setUserId(id);
        UserInfoManager.getInstance().reload();
    }
}
