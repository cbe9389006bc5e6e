/*
 * Maps the WeChat sns/userinfo reply. Its fields are named after the reply's keys, so a
 * name-matching parser fills them directly. Each value is a string, and a key missing from the
 * reply leaves its field null.
 */
package com.evlevia.moyu.entity;

/**
 * The WeChat user (sns/userinfo).
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    /**
     * The avatar address exactly as WeChat sends it.
     */
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
