/*
 * Plain data holder for a guide entry: title, description, picture, an h5Url, publish and last
 * flags, and a creation value. It has no logic, and unset strings stay null.
 */
package com.evlevia.moyu.entity;

public class CourseEntity {

    private boolean bePublish;
    private long createAt;
    private String guideDesc;
    private String guidePic;
    private String guideTitle;
    private String id;
    /**
     * Accessors are isLast and setLast, so bean-style tools see a property named "last" while the
     * field itself is isLast.
     */
    private boolean isLast;
    /**
     * Returned as stored; nothing here checks its format.
     */
    private String h5Url;

    public long getCreateAt() {
        return createAt;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getGuidePic() {
        return guidePic;
    }

    public String getGuideTitle() {
        return guideTitle;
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

    public boolean isLast() {
        return isLast;
    }

    public void setBePublish(boolean bePublish) {
        this.bePublish = bePublish;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setGuideDesc(String guideDesc) {
        this.guideDesc = guideDesc;
    }

    public void setGuidePic(String guidePic) {
        this.guidePic = guidePic;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
