/*
 * A plain Serializable data holder for one list row: each field is only stored and returned, with
 * no checks and no defaults beyond Java's (null strings, zero counts).
 */
package com.zaltatro.moe.promise_shoot.entity;

import com.zaltatro.moe.user.IdentityEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coser or photographer in the appointment lists: who, where, counts, and the work pictures shown under the name.
 */
public class CoserListEntity implements Serializable {
    private int user_id;
    private String nickname;
    private String avatar;
    /**
     * post_img_url, active_str and work have getters but no setters, so code using this class can
     * read them but cannot set them through its methods.
     */
    private String post_img_url;
    private String city;
    private String signature;
    private int fans;
    private int likes;
    private String active_str;
    private ArrayList<String> work;
    /**
     * Java serialization of an instance also writes identity, so a non-null IdentityEntity must
     * itself be serializable or the writing fails.
     */
    private IdentityEntity identity;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPost_img_url() {
        return post_img_url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getActive_str() {
        return active_str;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this entity; null
     * when nothing filled it.
     */
    public ArrayList<String> getWork() {
        return work;
    }

    public IdentityEntity getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityEntity identity) {
        this.identity = identity;
    }
}
