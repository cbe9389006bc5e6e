/*
 * Read-only pair of a user id and an integer focus value, set by the constructor and exposed
 * through getters.
 */
package com.zaltatro.moe.community.event;

public class UserFocusInfo {
    private String userId;
    private int focus;

    public UserFocusInfo(String userId,int focus){
        this.userId = userId;
        this.focus = focus;
    }

    public String getUserId() {
        return userId;
    }

    public int getFocus() {
        return focus;
    }
}
