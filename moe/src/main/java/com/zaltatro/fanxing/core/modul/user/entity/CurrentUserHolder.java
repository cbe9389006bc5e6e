/*
 * Wraps the logged-in user's LoginUserInfo and an optional ExtUserInfo behind null-tolerant
 * accessors. Each getter reads the matching LoginUserInfo value, except getVip, which reads
 * ExtUserInfo, and falls back to 0 or an empty string when that object is null. Setters forward to
 * LoginUserInfo only when it exists, so calls made before one is set change nothing. createDefault
 * builds a marked placeholder from LoginUserInfo.defaultUser.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import android.text.TextUtils;

/**
 * 当前用户相关信息实体
 */
public class CurrentUserHolder {
    private LoginUserInfo loginUserInfo;
    /**
     * Assigned only through setExtUserInfo; until then getVip reports 0.
     */
    private ExtUserInfo extUserInfo;

    public CurrentUserHolder(LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    public LoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    public void setExtUserInfo(ExtUserInfo extUserInfo) {
        this.extUserInfo = extUserInfo;
    }

    public long getKugouId() {
        return loginUserInfo != null ? loginUserInfo.getKugouId() : 0;
    }

    public String getNickName() {
        return loginUserInfo != null ? loginUserInfo.getNickName() : "";
    }

    public String getUserName() {
        return loginUserInfo != null ? loginUserInfo.getUserName() : "";
    }

    public String getUserLogo() {
        return loginUserInfo != null ? loginUserInfo.getUserLogo() : "";
    }

    public void setUserLogo(String userLogo) {
        // An empty or null logo is ignored, so a blank value cannot replace the stored one; for
        // example, setUserLogo("") leaves the old logo in place.
        if (loginUserInfo != null && !TextUtils.isEmpty(userLogo)) {
            loginUserInfo.setUserLogo(userLogo);
        }
    }

    public String getUserLogoM() {
        return loginUserInfo != null ? loginUserInfo.getUserLogoM() : "";
    }

    public int getRichLevel() {
        return loginUserInfo != null ? loginUserInfo.getRichLevel() : 0;
    }

    public int getVip() {
        return extUserInfo != null ? extUserInfo.getVip() : 0;
    }

    public int getSex() {
        return loginUserInfo != null ? loginUserInfo.getSex() : 0;
    }

    public void setSex(int sex) {
        if (loginUserInfo != null) {
            loginUserInfo.setSex(sex);
        }
    }

    public String getLocation() {
        return loginUserInfo != null ? loginUserInfo.getLocation() : "";
    }

    public void setLocation(String location) {
        if (loginUserInfo != null) {
            loginUserInfo.setLocation(location);
        }
    }

    public void setNickName(String nickName) {
        if (loginUserInfo != null) {
            loginUserInfo.setNickName(nickName);
        }
    }

    /**
     * True only for holders made by createDefault; the public constructor leaves it false.
     */
    private boolean defaultFlag;

    public boolean isDefault() {
        return defaultFlag;
    }

    /**
     * The placeholder carries the session's ids and a nickname equal to the kugou id. It has no
     * ExtUserInfo, so getVip returns 0 until setExtUserInfo is called.
     */
    public static CurrentUserHolder createDefault() {
        LoginUserInfo loginUserInfo = LoginUserInfo.defaultUser();
        CurrentUserHolder info = new CurrentUserHolder(loginUserInfo);
        info.defaultFlag = true;
        return info;
    }
}
