package com.zaltatro.shortvideo.core.user.callback;

import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * Hears how a login ends: signed in, refused by the server (code, message, extra data), or not
 * tried for want of a network.
 */
public interface LoginCallback {

    void onSuccess(LoginState state);

    void onFail(int code, String msg, String extra);

    void onNetworkError();
}
