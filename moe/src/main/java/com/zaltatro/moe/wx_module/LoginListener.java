/*
 * Declares two callbacks: one receiving a WxUserInfo, one receiving an int error code.
 */
package com.zaltatro.moe.wx_module;

public interface LoginListener {
    void onSuccess(WxUserInfo userInfo);

    void onError(int error);
}
