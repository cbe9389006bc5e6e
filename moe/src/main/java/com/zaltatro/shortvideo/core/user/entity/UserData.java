/*
 * Login credentials in one of three shapes, chosen by constructor: account and password,
 * third-party partner credentials, or a numeric user id and token along with account and password.
 * Each constructor sets exactly one of isPassword, isThirdparty and isMobile to true. Fields the
 * chosen constructor doesn't fill keep Java defaults (null or 0), so callers should check the
 * flags before reading them. There are no setters, so values are fixed after construction.
 */
package com.zaltatro.shortvideo.core.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class UserData implements Marker{

    private int partnerid;
    private String openid;
    private String accesstoken;
    private String unionid;

    private long kugouUserId;
    private String kugouToken;

    private String account;
    private String password;

    private boolean isThirdparty;
    private boolean isPassword;
    private boolean isMobile;

    /**
     * Plain account login; the partner, id and token fields stay null or 0.
     */
    public UserData(String account, String password) {
        this.account = account;
        this.password = password;
        this.isPassword = true;
        this.isThirdparty = false;
        this.isMobile = false;
    }

    public UserData(int partnerid, String openid, String accesstoken, String unionid) {
        this.partnerid = partnerid;
        this.openid = openid;
        this.accesstoken = accesstoken;
        this.unionid = unionid;
        this.isPassword = false;
        this.isThirdparty = true;
        this.isMobile = false;
    }

    /**
     * Only this shape fills both the numeric id and token and the account fields.
     */
    public UserData(long kugouUserId, String kugouToken, String account, String password) {
        this.kugouUserId = kugouUserId;
        this.kugouToken = kugouToken;
        this.account = account;
        this.password = password;
        this.isPassword = false;
        this.isThirdparty = false;
        this.isMobile = true;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isThirdparty() {
        return isThirdparty;
    }

    public int getPartnerid() {
        return partnerid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getUnionid() {
        return unionid;
    }

    public long getKugouUserId() {
        return kugouUserId;
    }

    public String getKugouToken() {
        return kugouToken;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public boolean isMobile() {
        return isMobile;
    }
}
