/*
 * Holds one topic's text and picture fields for display. It extends the data-binding
 * BaseObservable, so a binding layout can observe it, but none of its setters call a notify
 * method. A binding therefore sees new values only when it rebinds. Its id, title, description and
 * both pictures can be read and set, while tag can only be read.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

/**
 * A topic: its title, description and pictures.
 */
public class TopicDetail extends BaseObservable {
    private String id;
    private String title;
    private String desc;
    /**
     * The cover picture, kept apart from contentImg, which holds the topic's own picture.
     */
    private String coverImg;
    private String contentImg;
    /**
     * The tag is only read in this class, so it keeps the value a deserializer or a subclass gives
     * it, or null otherwise.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }
}
