package com.zaltatro.moe.me.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The accounts bound to the signed-in user, as user/bind_info answers them ("bind_info": the bound phone).
 */
public class BindInfoEntity implements Serializable {
    private BindInfoBean bind_info;

    public BindInfoBean getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfoBean bind_info) {
        this.bind_info = bind_info;
    }

    public static class BindInfoBean implements Serializable {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * A phone is bound when the server gave a number.
         */
        public boolean isPhoneBound() {
            return !TextUtils.isEmpty(mobile);
        }
    }
}
