/*
 * Plain data holder for one dating record, with a getter and setter per field and no other logic.
 * The snake_case field names match keys that ShootApi sends, such as dating_id, dating_type and
 * city. Unset references stay null and unset numbers stay 0.
 */
package com.zaltatro.moe.promise_shoot.entity;

import com.zaltatro.moe.base.BaseEntity;
import com.zaltatro.moe.community.entity.PostImage;

import java.util.List;

public class ShootOrderEntity implements BaseEntity {
    /**
     * dating_id is an int here, while ShootApi.modifyDating and getDating take the id as a long.
     */
    private int dating_id;
    /**
     * Stays null until setImages is called; getImages returns the stored list reference itself.
     */
    private List<PostImage> images;
    private String content;
    /**
     * dating_time is held as an int in this class, whereas ShootPromiseEntity keeps the same-named
     * field as a long.
     */
    private int dating_time;
    /**
     * is_subscribe is an int rather than a boolean, so callers compare numbers; it stays 0 when
     * not set.
     */
    private int is_subscribe;
    private int subscribe_cnt;
    private int user_id;
    private int dating_type;
    private String city;
    /**
     * status is a plain int with no range check in the setter.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDating_type() {
        return dating_type;
    }

    public void setDating_type(int dating_type) {
        this.dating_type = dating_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSubscribe_cnt() {
        return subscribe_cnt;
    }

    public void setSubscribe_cnt(int subscribe_cnt) {
        this.subscribe_cnt = subscribe_cnt;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getDating_time() {
        return dating_time;
    }

    public void setDating_time(int dating_time) {
        this.dating_time = dating_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDating_id() {
        return dating_id;
    }

    public void setDating_id(int dating_id) {
        this.dating_id = dating_id;
    }

    public List<PostImage> getImages() {
        return images;
    }

    public void setImages(List<PostImage> images) {
        this.images = images;
    }
}
