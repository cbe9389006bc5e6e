/*
 * Carries the four fields of a password change request as plain strings, each with a getter and
 * setter and no checks.
 */
package com.evlevia.moyu.entity;

/**
 * A password change: the old password, the new one twice, and the phone it belongs to.
 */
public class ChangePasswordEntity {
    /**
     * Every field starts null until its setter runs.
     */
    private String phone;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * Stored as given; the setters never trim, copy or validate.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
