/*
 * Carries the fields sent when placing an order: a subset of Order's identifiers plus a remark and
 * a count. It has plain getters and setters and does no validation.
 */
package com.evlevia.moyu.entity;

public class PayOrderRequest {

    private String addressId;
    private String cfId;
    private String coupons4UserId;
    private String orderRemark;
    private String planId;
    /**
     * Named quantity here but qty in Order, so any code that copies between the two has to match
     * the names by hand. It defaults to 0 when never set.
     */
    private int quantity;

    public String getAddressId() {
        return addressId;
    }

    public String getCfId() {
        return cfId;
    }

    public String getCoupons4UserId() {
        return coupons4UserId;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getPlanId() {
        return planId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCfId(String cfId) {
        this.cfId = cfId;
    }

    public void setCoupons4UserId(String coupons4UserId) {
        this.coupons4UserId = coupons4UserId;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
