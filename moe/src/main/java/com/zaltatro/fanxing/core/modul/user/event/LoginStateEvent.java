package com.zaltatro.fanxing.core.modul.user.event;

/** Posted when the signed-in user's info was fetched; type as UserInfoManager describes it. */
public class LoginStateEvent {
    public final int type;

    public LoginStateEvent(int type) {
        this.type = type;
    }
}
