/*
 * Serializable coupon model with display helpers that turn its raw fields into text.
 * getCouponsTypeInt maps the couponsType string to a code: 3 for discount coupons, and the others
 * for fixed or random amounts or unknown. The price, symbol and threshold helpers branch on that
 * code. The date and status helpers check beUsed before beExpired, so a coupon flagged both ways
 * shows as used.
 */
package com.evlevia.moyu.entity;

import com.evlevia.moyu.utils.DateUtils;
import com.lanlalin.common.base.app.BaseApplication;

import java.io.Serializable;

public class Coupon implements Serializable{

    private boolean beExpired;
    private String beSendMsg;
    private boolean beUsed;
    private String couponsId;
    private String couponsReceiveType;
    private String couponsType;
    private long createAt;
    /**
     * Boxed, so it may be null; only read for display when the type code is 3.
     */
    private Double discount;
    private long expireDate;
    private Double fixMoney;
    private String id;
    private String userId;
    private String userName;
    private long useStartAt;
    private long useEndAt;
    private Double qualifiedAmount;
    private String couponsRule;
    private String couponsTitle;
    private String receiveCode;
    /**
     * Boxed and possibly null; only read when beUsed is true.
     */
    private Long useDate;
    private boolean isFirst;

    public String getBeSendMsg() {
        return beSendMsg;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public String getCouponsReceiveType() {
        return couponsReceiveType;
    }

    public String getCouponsRule() {
        return couponsRule;
    }

    public String getCouponsTitle() {
        return couponsTitle;
    }

    public String getCouponsType() {
        return couponsType;
    }

    /**
     * A null or unrecognised couponsType gives 0, which every caller treats like the fixed-amount
     * case, since they only test for 3.
     */
    public int getCouponsTypeInt() {
        if (couponsType == null) {
            return 0;
        }
        switch (couponsType) {
            case "FIX_AMOUNT":
                return 1;
            case "RANDOM_AMOUNT":
                return 2;
            case "DISCOUNT":
                return 3;
            default:
                return 0;
        }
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

    /**
     * Used coupons show the use date and expired ones the expiry date. Otherwise the time left is
     * passed as expireDate minus the current time, which is negative once expireDate has passed.
     */
    public String getExpireDateString() {
        if (beUsed) {
            return "使用时间: " + DateUtils.getFormatDate(useDate, BaseApplication.getContext());
        } else if (beExpired) {
            return "过期日期: " + DateUtils.getFormatDate(expireDate, BaseApplication.getContext());
        } else {
            return DateUtils.getLeftDate(expireDate - System.currentTimeMillis());
        }
    }

    public Double getFixMoney() {
        return fixMoney;
    }

    public String getId() {
        return id;
    }

    /**
     * Discount coupons (code 3) show discount and all others show fixMoney. String.valueOf on a
     * null Double gives the text "null".
     */
    public String getPriceString() {
        switch (getCouponsTypeInt()) {
            case 3:
                return String.valueOf(discount);
            default:
                return String.valueOf(fixMoney);
        }
    }

    public Double getQualifiedAmount() {
        return qualifiedAmount;
    }

    /**
     * The null check runs before the zero test so the unboxing cannot fail. A threshold of 100.0
     * yields "满100.0元可用", because a Double concatenates with its decimal part.
     */
    public String getQualifiedAmountString() {
        if (qualifiedAmount == null || qualifiedAmount == 0) {
            if (getCouponsTypeInt() == 3) {
                return "折扣券";
            } else {
                return "无门槛";
            }
        } else {
            return "满" + qualifiedAmount + "元可用";
        }
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public Long getUseDate() {
        return useDate;
    }

    public long getUseEndAt() {
        return useEndAt;
    }

    public long getUseStartAt() {
        return useStartAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBeExpired() {
        return beExpired;
    }

    public boolean isBeUsed() {
        return beUsed;
    }

    /**
     * Usable only when neither used nor expired.
     */
    public boolean isEnable() {
        return !beUsed && !beExpired;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setBeExpired(boolean beExpired) {
        this.beExpired = beExpired;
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

    public void setCouponsRule(String couponsRule) {
        this.couponsRule = couponsRule;
    }

    public void setCouponsTitle(String couponsTitle) {
        this.couponsTitle = couponsTitle;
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

    /**
     * Bean-style accessors isFirst and setFirst name the property "first", while the field is
     * isFirst.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFixMoney(Double fixMoney) {
        this.fixMoney = fixMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQualifiedAmount(Double qualifiedAmount) {
        this.qualifiedAmount = qualifiedAmount;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setUseDate(Long useDate) {
        this.useDate = useDate;
    }

    public void setUseEndAt(long useEndAt) {
        this.useEndAt = useEndAt;
    }

    public void setUseStartAt(long useStartAt) {
        this.useStartAt = useStartAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String symbolText() {
        // Discount coupons get no currency sign; every other type code, 0 included, gets "￥".
        return getCouponsTypeInt() == 3 ? "" : "￥";
    }

    /**
     * Uses the same used-before-expired priority as getExpireDateString, and returns an empty
     * string for a usable coupon.
     */
    public String usedOrExpiredText() {
        if (beUsed) {
            return "已使用";
        } else if (beExpired) {
            return "已过期";
        } else {
            return "";
        }
    }
}
