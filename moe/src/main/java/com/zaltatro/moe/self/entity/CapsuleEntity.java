/*
 * Holds a show flag, an image URL, a click type and a BaseClickEntity payload as a plain bean.
 */
package com.zaltatro.moe.self.entity;

import com.zaltatro.moe.news.entity.BaseClickEntity;

import java.io.Serializable;

/**
 * Because the class is Serializable, serializing an instance fails with NotSerializableException
 * if extra is non-null and its runtime class is not serializable.
 */
public class CapsuleEntity implements Serializable {

    private int is_show;
    private String img_url;
    private int click_type;
    private BaseClickEntity extra;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public BaseClickEntity getExtra() {
        return extra;
    }

    public void setExtra(BaseClickEntity extra) {
        this.extra = extra;
    }
}
