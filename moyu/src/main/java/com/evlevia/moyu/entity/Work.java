/*
 * Carries one designer application: who applies, the phone and code they give, a free-text
 * content, an application type and a list of work entries. The class holds no logic, and the works
 * list is stored by reference, so changes made to the caller's list show up here.
 */
package com.evlevia.moyu.entity;

/**
 * A designer application with its works.
 */
public class Work {
    private String userId;
    private String phone;
    /**
     * The code sent along with the phone number.
     */
    private String code;
    private String content;
    /**
     * Kept as a string, so any check of its allowed values belongs to the code that sets or reads
     * it.
     */
    private String type;
    /**
     * The list passed to the setter is stored as it is, and stays null until a setter call or the
     * parser fills it.
     */
    private java.util.List<String> works;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.List<String> getWorks() {
        return works;
    }

    public void setWorks(java.util.List<String> works) {
        this.works = works;
    }
}
