/*
 * Holds an int action fixed at construction, plus a JsSendPostEntity that callers attach later
 * through the setter. The entity stays null until it is set.
 */
package com.zaltatro.moe.h5.jsbridge;

import com.zaltatro.moe.h5.entity.JsSendPostEntity;

public class JsSendPostHolder {

    private int action;

    private JsSendPostEntity postEntity;

    public JsSendPostHolder(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public JsSendPostEntity getPostEntity() {
        return postEntity;
    }

    public void setPostEntity(JsSendPostEntity postEntity) {
        this.postEntity = postEntity;
    }
}
