/*
 * Serializable request body that pairs a user with a plan: planId, planCount, the cf ids and a
 * list of cfTags. It has no logic; each value is stored and returned as given.
 */
package com.evlevia.moyu.entity;

import java.io.Serializable;
import java.util.List;

public class CouponProjectRequest implements Serializable {

    private String cfId;
    private String cfUserId;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int planCount;
    private String planId;
    private String userId;
    private List<String> cfTags;

    public String getCfId() {
        return cfId;
    }

    public List<String> getCfTags() {
        return cfTags;
    }

    public String getCfUserId() {
        return cfUserId;
    }

    public int getPlanCount() {
        return planCount;
    }

    public String getPlanId() {
        return planId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCfId(String cfId) {
        this.cfId = cfId;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setCfTags(List<String> cfTags) {
        this.cfTags = cfTags;
    }

    public void setCfUserId(String cfUserId) {
        this.cfUserId = cfUserId;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
