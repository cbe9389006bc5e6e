package com.zaltatro.moe.news.entity;

import com.zaltatro.moe.user.IdentityEntity;
import java.io.Serializable;

/**
 * What every message carries: its id (the cursor the lists page by), who sent it (id, name, avatar, identity
 * badges) and when, in seconds.
 */
public class NewsCommEntity implements Serializable {
    private int m_id;
    private String sender_id;
    private String sender_nickname;
    private String sender_avatar;
    private IdentityEntity identity;
    private int create_time;

    public int getM_id() {
        return m_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public IdentityEntity getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityEntity identity) {
        this.identity = identity;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
