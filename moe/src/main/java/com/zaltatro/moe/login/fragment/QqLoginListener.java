/*
 * Receives the QQ SDK login callbacks for a weakly held MoeChooseLoginStyleFragment. It forwards
 * JSON results, reports errors, and retries cancels that come very quickly, up to a shared limit.
 */
package com.zaltatro.moe.login.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
    /**
     * Held weakly so a pending SDK callback does not keep a closed fragment alive. Every callback
     * does nothing once the fragment is gone.
     */
    private WeakReference<MoeChooseLoginStyleFragment> fragmentRef;

    public QqLoginListener(MoeChooseLoginStyleFragment moeChooseLoginStyleFragment) {
        fragmentRef = new WeakReference<>(moeChooseLoginStyleFragment);
    }

    /**
     * Set at construction, so the two-second window below is counted from when the listener was
     * created.
     */
    private long startTime = System.currentTimeMillis();//监听器创建时记录的时间

    /**
     * Static, so the count is shared by every listener instance.
     */
    private static int failCount = 0;//自动重试次数，达到10次后提示QQ登录异常

    @Override
    public void onComplete(Object response) {
        MoeChooseLoginStyleFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (response instanceof JSONObject && fragment != null)
            fragment.handleQqLoginResult((JSONObject) response);
    }

    @Override
    public void onError(UiError e) {
        MoeChooseLoginStyleFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null) {
            fragment.loadingDialog.dismissDialog();
            fragment.showToast(String.format("发生未知错误:%s", e.errorCode));
        }
    }

    @Override
    public void onCancel() {
        MoeChooseLoginStyleFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null) {
            fragment.loadingDialog.dismissDialog();
            long nowTime = System.currentTimeMillis();
            boolean isInTime = nowTime - startTime < 2 * 1000L;//2秒内即被取消

            // For example, a cancel 1,500 ms after creation with loginStyle 13 and failCount 3
            // starts a retry. At 2,500 ms the plain cancel toast shows instead.
            if (isInTime && MoeChooseLoginStyleFragment.loginStyle == 13
                    && failCount < 10) {
                //很快被取消时，再次尝试登录qq
                failCount++;
                fragment.startQqLogin();
            } else if (isInTime && MoeChooseLoginStyleFragment.loginStyle == 13) {
                fragment.showToast("QQ登录异常，请稍后再试");
            } else {
                fragment.showToast("取消登录");
            }
        }

    }
}
