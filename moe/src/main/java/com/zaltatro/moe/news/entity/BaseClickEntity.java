package com.zaltatro.moe.news.entity;

import java.io.Serializable;

/**
 * Where a tap on a message or a capsule leads: click_type picks the target (0 and 7 nothing, 1 a web page,\n2 a user, 3 a circle, 4 a post, 5 a reply, 6 a circle application, 8 a plan, 9 a submission) and the other fields name it.
 */
public class BaseClickEntity implements Serializable {
    private int click_type;
    private String url;
    private int user_id;
    private int block_id;
    private int post_id;
    private int post_type;
    private int reply_id;
    private int block_apply_id;
    private int train_id;
    /** The search words of a search target. */
    private String query;

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public int getBlock_apply_id() {
        return block_apply_id;
    }

    public int getTrain_id() {
        return train_id;
    }

    public void setTrain_id(int train_id) {
        this.train_id = train_id;
    }

    public String getQuery() {
        return query;
    }
}
