/*
 * Holds one order record as plain mutable fields and turns a few of them into display strings. The
 * getters and setters give unchanged access, while the text helpers for amount, quantity, creation
 * time and expected return time prepend fixed labels or symbols. The two time helpers pass the
 * stored long through the local DateUtils.getFormatDate. isShow combines sendStatus and
 * expectBackDate into one flag. Nothing is validated, so every helper reflects whatever the
 * setters last stored, including the defaults of 0 and null.
 */
package com.evlevia.moyu.entity;

import com.evlevia.moyu.utils.DateUtils;

public class Order {

    /**
     * Stored as a String, separate from the numeric amount field, so nothing here keeps the two
     * consistent.
     */
    private String actualPay;
    private String address;
    private String addressId;
    /**
     * A double, so getAmountString shows Java's default text for a double rather than a fixed
     * number of decimals.
     */
    private double amount;
    private String cfId;
    private String cfTitle;
    private String coupons4UserId;
    private String couponsName;
    /**
     * Kept as a long and only turned into text by getCreateTimeText; its unit is whatever
     * DateUtils.getFormatDate expects.
     */
    private long createAt;
    private long expectBackDate;    //回报时间
    private String id;
    private String orderRemark;
    private String outTradeNo;
    private String planId;          //筹划项目的回报计划
    private String planPic;
    private String planTitle;
    private String platform;
    private int qty;
    /**
     * Only compared against 0, in isShow; no other value has a meaning in this class.
     */
    private int sendStatus;
    private String status;
    private String tradeNo;
    private String trueName;
    private String userId;
    private String userName;
    private String userPhone;

    public String getActualPay() {
        return actualPay;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Concatenates the double with no rounding: 12.5 gives "￥12.5", 12 gives "￥12.0", and 0.1 +
     * 0.2 would print as "￥0.30000000000000004".
     */
    public String getAmountString(){
        return "￥"+amount;
    }

    public String getCfId() {
        return cfId;
    }

    public String getCfTitle() {
        return cfTitle;
    }

    public String getCoupons4UserId() {
        return coupons4UserId;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public long getCreateAt() {
        return createAt;
    }
    /**
     * An unset createAt of 0 is still formatted like any other value, not treated as missing.
     */
    public String getCreateTimeText(){
        return "创建时间:"+DateUtils.getFormatDate(createAt);
    }

    public long getExpectBackDate() {
        return expectBackDate;
    }

    /**
     * Uses the same formatting as getCreateTimeText but reads expectBackDate; nothing here checks
     * that the date is positive, which isShow does.
     */
    public String getExpectBackDateString(){
        return "预计回报时间: "+ DateUtils.getFormatDate(expectBackDate);
    }

    public String getId() {
        return id;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanPic() {
        return planPic;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPlatform() {
        return platform;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Quantity 3 gives "×3"; zero and negative values are printed as they are.
     */
    public String getQtyString(){
        return "×"+qty;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Both conditions must hold: sendStatus is exactly 0 and expectBackDate is above 0. A fresh
     * Order has sendStatus 0 and expectBackDate 0, so it returns false because of the second
     * condition.
     */
    public boolean isShow(){
        return sendStatus == 0 && getExpectBackDate() > 0;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCfId(String cfId) {
        this.cfId = cfId;
    }

    public void setCfTitle(String cfTitle) {
        this.cfTitle = cfTitle;
    }

    public void setCoupons4UserId(String coupons4UserId) {
        this.coupons4UserId = coupons4UserId;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setExpectBackDate(long expectBackDate) {
        this.expectBackDate = expectBackDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanPic(String planPic) {
        this.planPic = planPic;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
