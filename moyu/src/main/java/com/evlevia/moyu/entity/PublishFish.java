/*
 * Holds a post draft as plain fields with getters and setters, plus a transient list of picked
 * files kept beside the string lists.
 */
package com.evlevia.moyu.entity;

/**
 * A post being published: its text, category, tags, picked pictures and their uploaded addresses.
 */
public class PublishFish {
    private String title;
    private String content;
    private String type;
    /**
     * The list setters store the caller's list itself, not a copy, so later changes to that list
     * show here.
     */
    private java.util.List<String> tags;
    private java.util.List<String> images;
    /**
     * Separate from images; each setter changes only its own field.
     */
    private String picUrl;
    private String sharePicUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public java.util.List<String> getTags() {
        return tags;
    }

    public void setTags(java.util.List<String> tags) {
        this.tags = tags;
    }

    public java.util.List<String> getImages() {
        return images;
    }

    public void setImages(java.util.List<String> images) {
        this.images = images;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    /** The picked files; not sent. */
    private transient java.util.List<FileEntity> imagesEntity;

    /**
     * Returns the same list object that was set, or null if none was set.
     */
    public java.util.List<FileEntity> getImagesEntity() {
        return imagesEntity;
    }

    /**
     * Passing null clears the reference; the transient modifier keeps this list out of serialized
     * output.
     */
    public void setImagesEntity(java.util.List<FileEntity> imagesEntity) {
        this.imagesEntity = imagesEntity;
    }
}
