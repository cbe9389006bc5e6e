/*
 * Maps WeChat's access_token reply. The snake_case names match the reply's keys. Later requests
 * and the sign-in record are built from the openid and unionid fields it holds.
 */
package com.evlevia.moyu.entity;

/**
 * WeChat's answer to a login code (sns/oauth2/access_token).
 */
public class WXAccessTokenEntity {
    /**
     * The token a later WeChat user-info request needs.
     */
    private String access_token;
    private String openid;
    /**
     * Null in a reply that has no unionid key.
     */
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
