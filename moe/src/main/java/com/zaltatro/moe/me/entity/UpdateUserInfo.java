/*
 * Holds a single memo string in a Serializable bean.
 */
package com.zaltatro.moe.me.entity;

import java.io.Serializable;

public class UpdateUserInfo implements Serializable{
    String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
