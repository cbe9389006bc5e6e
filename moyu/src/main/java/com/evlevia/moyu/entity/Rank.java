/*
 * Holds one ranking entry: a web page title and URL, an id, a creation time and a publish flag.
 */
package com.evlevia.moyu.entity;

public class Rank {
    private boolean bePublish;
    private long createAt;
    private String h5Title;
    private String h5Url;
    private String id;

    public long getCreateAt() {
        return createAt;
    }
    public String getH5Title() {
        // Only this getter replaces null, returning "" so the title can be shown directly;
        // getH5Url and getId still return null when unset.
        return h5Title == null ? "" : h5Title;
    }
    public String getH5Url() {
        return h5Url;
    }
    public String getId() {
        return id;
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
    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }
    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
    public void setId(String id) {
        this.id = id;
    }
}
