package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/** The app's user id for a signed-in account; isNew is 1 for an account seen the first time. */
public class UserIdInfo implements Marker {
    private long userId;
    private int isNew;

    public long getUserId() {
        return userId;
    }

    public int getIsNew() {
        return isNew;
    }
}
