/*
 * Holds one broadcast line as received, with a getter and setter for each field.
 */
package com.zaltatro.moe.community.entity;

import java.io.Serializable;

/**
 * One line of a circle's scrolling broadcast: its title and where a tap leads (route_type 1 a web page,\n3 a circle, 4 a post; 0 nowhere).
 */
public class BroadcastEntity implements Serializable {
    /**
     * Nothing renames these fields, so a deserializer that maps by name needs keys spelled exactly
     * like them. A number it does not find stays 0, which for route_type is the no-target case. As
     * a Serializable class with no fixed serialVersionUID, adding or removing fields changes its
     * stream form.
     */
    private String title;
    private int route_type;
    private String h5_url;
    private int block_id;
    private int post_id;
    private int post_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRoute_type() {
        return route_type;
    }

    public void setRoute_type(int route_type) {
        this.route_type = route_type;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }
}
