/*
 * Holds an invite code and the number of times it has been used, as plain fields with getters and
 * setters; the count reads 0 until set.
 */
package com.evlevia.moyu.entity;

public class InviteCodeResponse {
    private String code;
    private int inviteCodeUsedCount;

    public String getCode() {
        return code;
    }

    public int getInviteCodeUsedCount() {
        return inviteCodeUsedCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInviteCodeUsedCount(int inviteCodeUsedCount) {
        this.inviteCodeUsedCount = inviteCodeUsedCount;
    }
}
