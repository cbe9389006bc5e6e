/*
 * Mutable holder for a tag record: an id, a name, two boolean flags and two long stamps, read and
 * set only through plain accessors that do no checking.
 */
package com.evlevia.moyu.entity;

public class Tags {
    private boolean beHot;
    private boolean beUsed;
    private long createAt;
    private String id;
    private String tagName;
    private long updateAt;

    public long getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * These is-getters expose the two flags as JavaBeans properties beHot and beUsed, and both
     * stay false until their setters run.
     */
    public boolean isBeHot() {
        return beHot;
    }

    public boolean isBeUsed() {
        return beUsed;
    }

    public void setBeHot(boolean beHot) {
        this.beHot = beHot;
    }

    public void setBeUsed(boolean beUsed) {
        this.beUsed = beUsed;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
