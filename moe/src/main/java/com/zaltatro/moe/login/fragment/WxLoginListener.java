/*
 * Forwards WeChat login success and error callbacks to a weakly held MoeChooseLoginStyleFragment
 * and drops them once that fragment has been collected.
 */
package com.zaltatro.moe.login.fragment;

import com.zaltatro.moe.wx_module.LoginListener;
import com.zaltatro.moe.wx_module.WxUserInfo;

import java.lang.ref.WeakReference;

public class WxLoginListener implements LoginListener {
    /**
     * Held weakly so a pending login callback does not keep a closed screen alive.
     */
    private WeakReference<MoeChooseLoginStyleFragment> fragmentRef;

    public WxLoginListener(MoeChooseLoginStyleFragment moeChooseLoginStyleFragment) {
        fragmentRef = new WeakReference<>(moeChooseLoginStyleFragment);
    }

    @Override
    public void onSuccess(WxUserInfo wxUserInfo) {
        MoeChooseLoginStyleFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null)
            fragment.handleWxEntry(wxUserInfo);
    }

    @Override
    public void onError(int errCode) {
        MoeChooseLoginStyleFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null)
            fragment.onLoginError(errCode);
    }
}
