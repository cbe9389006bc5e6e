package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * The account service's reply to a registration: the new user's id, token and names.
 */
public class KugouUserInfo implements Marker {

    private long userid;

    private String token;

    private String username;

    private String nickname;

    private int sex;

    public long getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }
}
