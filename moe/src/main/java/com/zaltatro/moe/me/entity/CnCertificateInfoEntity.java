package com.zaltatro.moe.me.entity;

import java.io.Serializable;

/**
 * A coser's certification as user/coser_info answers it: the names, the place, the photos (one string, split at "|"),\nthe post that proves it, the bound phone, and its review state (0 under review, -1 rejected with a reason, 1 passed).
 */
public class CnCertificateInfoEntity implements Serializable {
    private String coser_name;
    private String real_name;
    private String wb_nickname;
    private String province;
    private String city;
    private String pics;
    private String post_url;
    private int status;
    private String rejected_reason;
    private BindInfoEntity.BindInfoBean bind_info;

    public String getCoser_name() {
        return coser_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getWb_nickname() {
        return wb_nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPics() {
        return pics;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRejected_reason() {
        return rejected_reason;
    }

    public BindInfoEntity.BindInfoBean getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoEntity.BindInfoBean bind_info) {
        this.bind_info = bind_info;
    }
}
