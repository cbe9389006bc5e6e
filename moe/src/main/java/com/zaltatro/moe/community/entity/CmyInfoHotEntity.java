package com.zaltatro.moe.community.entity;

import java.io.Serializable;

/** A post pinned at the top of a circle: its title, whether it is marked best (manage_type 10) or pinned, and what opens it. */
public class CmyInfoHotEntity implements Serializable {

    private int post_id;
    private int post_type;
    private int manage_type;
    private String title;

    public int getPost_id() {
        return post_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public int getManage_type() {
        return manage_type;
    }

    public String getTitle() {
        return title;
    }
}
