package com.zaltatro.shortvideo.core.user.callback;

import com.zaltatro.shortvideo.core.user.entity.LoginState;

/**
 * Hears how a login ends: signed in, refused by the server (code, message, extra data), no
 * network, or given up.
 */
public interface LoginCallback {

    void onSuccess(LoginState state);

    void onFail(int code, String msg, String extra);

    void onNetworkError();

    /**
     * Only a login that can be abandoned reports this; the others never call it.
     */
    default void onCancel() {
    }
}
