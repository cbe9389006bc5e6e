/*
 * Serializable holder for a topic entry with text fields, two image strings, an id and two
 * counters. Besides plain accessors, it builds one display string from the interaction counter.
 */
package com.evlevia.moyu.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime computes one from the class shape, so adding or
 * removing fields changes it.
 */
public class TopicListInfo implements Serializable {

    private String contentImg;
    private int count;
    private String coverImg;
    private String desc;
    private String id;
    private int interactionCount;
    private String title;

    public String getContentImg() {
        return contentImg;
    }

    public int getCount() {
        return count;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public int getInteractionCount() {
        return interactionCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Appends the fixed suffix 条互动 to the raw counter, so an interactionCount of 12 gives "12条互动".
     * A zero counter still yields "0条互动" rather than an empty string.
     */
    public String getsInteractionCount() {
        return interactionCount + "条互动";
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInteractionCount(int interactionCount) {
        this.interactionCount = interactionCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
