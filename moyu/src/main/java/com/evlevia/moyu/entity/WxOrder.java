/*
 * Holds the seven string fields of a WeChat Pay order, each set from the server's reply and read
 * when the payment request is built. Nothing here checks or signs values. The sign field must
 * therefore already match the other fields, exactly as the server produced them.
 */
package com.evlevia.moyu.entity;

/**
 * A WeChat Pay order as the server prepares it for the WeChat SDK.
 */
public class WxOrder {
    private String appId;
    private String partnerId;
    /**
     * The prepay id that the payment request carries.
     */
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    /**
     * The timestamp as text, under the field's own spelling timesTamp.
     */
    private String timesTamp;
    /**
     * The server's signature, kept unchanged so that it still matches the other fields it was made
     * from.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
