package com.zaltatro.fanxing.core.modul.user.event;

/** Posted when the server answers with an account notice (such as a ban) for the signed-in user. */
public class AccountNoticeEvent {

    public final String message;

    public AccountNoticeEvent(String message) {
        this.message = message;
    }
}
