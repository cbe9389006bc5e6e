/*
 * Two-field request holding a receive code and a user id, with plain getters and setters.
 */
package com.evlevia.moyu.entity;

public class CouponRequest {

    private String receiveCode;
    private String userId;

    public String getReceiveCode() {
        return receiveCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
