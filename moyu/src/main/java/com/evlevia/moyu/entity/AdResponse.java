/*
 * Plain data holder with a private field, getter and setter for each property, and no logic, so
 * values pass unchanged between setters and getters. No constructor is declared, so until they are
 * set the strings are null, the longs are 0 and bePublish is false.
 */
package com.evlevia.moyu.entity;

public class AdResponse {

    private boolean bePublish;
    private long createAt;
    private long endDate;
    private String id;
    private String link;
    private String picUrl;
    /**
     * Kept as a raw string; nothing in this class checks its value.
     */
    private String startupType;
    private String title;

    public long getCreateAt() {
        return createAt;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStartupType() {
        return startupType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBePublish() {
        return bePublish;
    }

    public void setBePublish(boolean bePublish) {
        this.bePublish = bePublish;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStartupType(String startupType) {
        this.startupType = startupType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
