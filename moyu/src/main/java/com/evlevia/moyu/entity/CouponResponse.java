/*
 * Plain data holder with a subset of Coupon's properties: the ids, type strings, amounts, dates
 * and used or expired flags. It has none of Coupon's display helpers, threshold, title, rule,
 * validity window or isFirst. Every accessor simply reads or writes its field.
 */
package com.evlevia.moyu.entity;

public class CouponResponse {

    private String beSendMsg;
    private boolean beUsed;
    private String couponsId;
    private String couponsReceiveType;
    /**
     * Raw type string; nothing in this class maps it to a code.
     */
    private String couponsType;
    private long createAt;
    /**
     * discount and fixMoney are boxed Doubles, so either may be null.
     */
    private Double discount;
    /**
     * expireDate and createAt are primitives and read 0 when never set.
     */
    private long expireDate;
    private Double fixMoney;
    private String id;
    private String userId;
    private String receiveCode;
    private String userName;
    /**
     * Boxed, so unlike the primitive dates it can be null.
     */
    private Long useDate;
    /**
     * Primitive flag; false until set, as is beUsed.
     */
    private boolean beExpired;

    public boolean isBeExpired() {
        return beExpired;
    }

    public String getBeSendMsg() {
        return beSendMsg;
    }

    public void setBeExpired(boolean beExpired) {
        this.beExpired = beExpired;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public String getCouponsReceiveType() {
        return couponsReceiveType;
    }

    public String getCouponsType() {
        return couponsType;
    }

    public long getCreateAt() {
        return createAt;
    }

    public Double getDiscount() {
        return discount;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public Double getFixMoney() {
        return fixMoney;
    }

    public String getId() {
        return id;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public Long getUseDate() {
        return useDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBeUsed() {
        return beUsed;
    }

    public void setBeSendMsg(String beSendMsg) {
        this.beSendMsg = beSendMsg;
    }

    public void setBeUsed(boolean beUsed) {
        this.beUsed = beUsed;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public void setCouponsReceiveType(String couponsReceiveType) {
        this.couponsReceiveType = couponsReceiveType;
    }

    public void setCouponsType(String couponsType) {
        this.couponsType = couponsType;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setFixMoney(Double fixMoney) {
        this.fixMoney = fixMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setUseDate(Long useDate) {
        this.useDate = useDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
