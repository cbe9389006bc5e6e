/*
 * Base for a login platform: subclasses start and cancel authorization. The static helpers post a
 * LoginResult on the default EventBus for success, failure or cancel, so subscribers get results
 * without holding the platform.
 */
package com.zaltatro.shortvideo.core.login;

import com.zaltatro.shortvideo.core.login.event.LoginResult;

import de.greenrobot.event.EventBus;

public abstract class LoginEvent {

    public abstract int authorize(boolean requestCancel);

    public abstract void cancel();

    public static void postSuccess(int partnerId, String openId, String accessToken, String unionId) {
        EventBus.getDefault().post(new LoginResult(partnerId, openId, accessToken, unionId));
    }

    public static void postFailure(int partnerId, String msg) {
        EventBus.getDefault().post(new LoginResult(LoginResult.STATUS_ERROR, partnerId, msg));
    }

    public static void postCancel(int partnerId) {
        EventBus.getDefault().post(new LoginResult(LoginResult.STATUS_CANCEL, partnerId, null));
    }
}
