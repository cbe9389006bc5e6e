package com.evlevia.moyu.entity;

/**
 * A sign-in through WeChat, QQ or Weibo: the platform and the user's id there.
 */
public class ThirdPartEntity {
    private String platform;
    private String openId;
    private String unionId;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
