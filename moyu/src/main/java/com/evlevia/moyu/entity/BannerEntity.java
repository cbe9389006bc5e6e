package com.evlevia.moyu.entity;

/**
 * One banner: its picture, its title and where a tap goes (inside the app or to a browser).
 */
public class BannerEntity {
    private String picUrl;
    private String title;
    private String url;
    private boolean inside;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }
}
