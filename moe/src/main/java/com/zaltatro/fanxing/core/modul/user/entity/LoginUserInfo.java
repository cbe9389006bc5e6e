/*
 * Holds the signed-in user's profile: ids, names, avatars, levels with rich and star detail,
 * social counts, location and constellation. Most fields are read-only through getters. Nickname,
 * logo, sex and location can be changed in place, which CurrentUserHolder relies on when it
 * forwards its setters. String fields start as empty strings, so unset values read "" rather than
 * null.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 当前登录的用户信息
 */
public class LoginUserInfo implements Marker {
    private long userId;
    private long kugouId;
    private String userName = ""; // 昵称，该字段与nickName等同
    private String nickName = "";
    private String userLogo = "";
    private String userLogoM = "";

    private int starLevel;
    private int richLevel;
    private int sex;
    /**
     * Null unless filled from outside; defaultUser leaves this field null, and starInfo too.
     */
    private RichInfo richInfo;
    private StarInfo starInfo;
    private int messageCount;
    private int followCount;
    private int fansCount;
    private String location = "";
    private String constellation = "";

    // 是否初始值的对象
    private boolean mDefault;

    public long getUserId() {
        return userId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Changes only nickName; userName is a separate field and keeps its earlier value.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserLogoM() {
        return userLogoM;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public RichInfo getRichInfo() {
        return richInfo;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public StarInfo getStarInfo() {
        return starInfo;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public boolean isDefault() {
        return mDefault;
    }

    /**
     * Builds a placeholder from the ids held in UserSession and marks it with mDefault. The
     * nickname is the kugou id in decimal, so 12345 gives "12345", and userName copies it. All
     * levels and counts stay 0, and the logos stay empty.
     */
    public static LoginUserInfo defaultUser() {
        LoginUserInfo info = new LoginUserInfo();
        info.mDefault = true;
        info.userId = UserSession.getUserId();
        info.kugouId = UserSession.getKugouId();
        info.nickName = String.valueOf(info.kugouId);
        info.userName = info.nickName;
        return info;
    }
}
