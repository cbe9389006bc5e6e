/*
 * Holds the extra profile fields returned for each account by MultiAccountUserRequest: id, avatar,
 * nickname and two level values.
 */
package com.zaltatro.shortvideoapp.coremodule.login.multiaccount;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * kugouId is matched against SvKgMultiAccountEntity.userid when profiles are merged. The string
 * getters return an empty string in place of null.
 */
public class SvFxMultiAccountEntity implements Marker{
    /** 账号id */
    private long kugouId;
    /** 用户头像 */
    private String userLogo;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 等级勋章
     */
    private int richLevel;
    /**
     * 主播勋章
     */
    private int starLevel;

    public long getKugouId() {
        return kugouId;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }
}
