/*
 * Bean for one classify tab: a numeric id plus key, handwritten key, name and link strings, with
 * plain getters and setters.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * The String fields start as "", so their getters return null only after a setter was given null;
 * cId starts at 0.
 */
public class ClassifyTabEntity extends BaseClassifyEntity implements Marker {

    /**
     * 分类id
     */
    private int cId;

    /**
     * 分类key
     */
    private String cKey = "";

    /**
     * 分类手写入库key
     */
    private String cWrittenKey = "";

    /**
     * 分类名称
     */
    private String cName = "";

    /**
     * 分类链接
     */
    private String cLink = "";

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcKey() {
        return cKey;
    }

    public void setcKey(String cKey) {
        this.cKey = cKey;
    }

    public String getcWrittenKey() {
        return cWrittenKey;
    }

    public void setcWrittenKey(String cWrittenKey) {
        this.cWrittenKey = cWrittenKey;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcLink() {
        return cLink;
    }

    public void setcLink(String cLink) {
        this.cLink = cLink;
    }

}
