/*
 * Plain mutable holder for a record with an id, a picture string, a title, a publish flag and two
 * long stamps. Fields are read and written only through getters and setters that neither check nor
 * transform values, so each field keeps whatever was last set, starting at null, false or zero.
 */
package com.evlevia.moyu.entity;

public class Special {
    private boolean bePublish;
    private long createAt;
    private String id;
    private String specialPic;
    private String specialTitle;
    private long updateAt;

    public long getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    public String getSpecialPic() {
        return specialPic;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * The is-prefixed getter follows the JavaBeans convention, so property readers see this flag
     * under the name bePublish.
     */
    public boolean isBePublish() {
        return bePublish;
    }

    public void setBePublish(boolean bePublish) {
        this.bePublish = bePublish;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpecialPic(String specialPic) {
        this.specialPic = specialPic;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
