package com.zaltatro.fanxing.core.modul.user.event;

/** Posted after the user's nickname or sign was changed: type says which, value is the new text. */
public class UserInfoChangedEvent {
    public final int type;
    public final String value;

    public UserInfoChangedEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
