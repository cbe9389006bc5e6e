/*
 * Holds phone, code, password and profile fields in one Serializable object, each with a getter
 * and setter and no checks.
 */
package com.evlevia.moyu.entity;

import java.io.Serializable;

/**
 * What the account endpoints take: sign-up and login by phone and code, password changes, and the profile fields.
 */
public class RegisterEntity implements Serializable {
    /**
     * Phone and code are boxed as Long and Integer, so an unset value stays null rather than 0 and
     * can be told apart from a real zero.
     */
    private Long phone;
    private Integer code;
    private String password;
    private String name;
    private String pic;
    /**
     * sex is an Integer too, so it is null until set; no range is enforced.
     */
    private Integer sex;
    private String description;
    /**
     * qq, wechat and weibo are free strings; nothing here checks their form.
     */
    private String qq;
    private String wechat;
    private String weibo;

    public Long getPhone() {
        return phone;
    }

    public void setPhone(Long phone) {
        // Stored as given; a null argument clears the field.
        this.phone = phone;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
