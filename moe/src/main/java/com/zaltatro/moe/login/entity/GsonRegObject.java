/*
 * A plain holder with a getter for every field and setters for the first nine. No method checks or
 * changes a value.
 */
package com.zaltatro.moe.login.entity;

import java.io.Serializable;

/**
 * The new account's fields, filled by the two profile steps of registration and posted to
 * user/mobile_register.
 */
public class GsonRegObject implements Serializable {
    /**
     * The phone number is held as a long, so leading zeros or a leading plus are lost, and an
     * unset number reads 0.
     */
    private long mobile;
    private String ver_code;
    private String reg_pass;
    /**
     * Serializable with no fixed serialVersionUID, so adding or removing fields changes its stream
     * form.
     */
    private int check;
    private String password;
    private String nickname;
    /**
     * birth and gender are ints, so an unset value reads 0 and cannot be told apart from a real 0.
     */
    private int birth;
    private String avatar;
    private int gender;
    private String school;
    private String province;
    private String city;
    private String signature;

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getReg_pass() {
        return reg_pass;
    }

    public void setReg_pass(String reg_pass) {
        this.reg_pass = reg_pass;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * school, province, city and signature have no setters, so only reflection, as a deserializer
     * uses, can fill them; otherwise their getters return null.
     */
    public String getSchool() {
        return school;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }
}
