/*
 * Mutable holder for a record with an id, a title, a publish flag, a creation stamp and three
 * picture strings, exposed through plain getters and setters. No setter validates its input, and
 * unlike Special there is no update stamp, so createAt is the only time value carried.
 */
package com.evlevia.moyu.entity;

public class SplashEntity {
    /**
     * Stays false until setBePublish is called, since nothing else assigns it.
     */
    private boolean bePublish;
    private long createAt;
    private String flashPic;
    private String homeBgPic;
    private String homeBtnPic;
    private String id;
    private String title;

    public long getCreateAt() {
        return createAt;
    }

    public String getFlashPic() {
        return flashPic;
    }

    public String getHomeBgPic() {
        return homeBgPic;
    }

    public String getHomeBtnPic() {
        return homeBtnPic;
    }

    public String getId() {
        return id;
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

    public void setFlashPic(String flashPic) {
        this.flashPic = flashPic;
    }

    public void setHomeBgPic(String homeBgPic) {
        this.homeBgPic = homeBgPic;
    }

    public void setHomeBtnPic(String homeBtnPic) {
        this.homeBtnPic = homeBtnPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
