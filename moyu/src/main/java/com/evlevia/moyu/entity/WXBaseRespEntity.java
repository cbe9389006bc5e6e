package com.evlevia.moyu.entity;

/**
 * The code of a WeChat login response.
 */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
