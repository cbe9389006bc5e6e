/*
 * Plain data holder for one dating post, with a getter and setter per field and no logic. It
 * carries the same id, image, subscription, city and status fields as ShootOrderEntity, plus a
 * title and two MoeUserEntity references, one for the coser and one for the photographer side.
 * References default to null and numbers to 0 until set.
 */
package com.zaltatro.moe.promise_shoot.entity;

import com.zaltatro.moe.base.BaseEntity;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.List;

public class ShootPromiseEntity implements BaseEntity {
    private int dating_id;
    /**
     * Held as a long here, unlike the int dating_time in ShootOrderEntity, so values past the int
     * range fit.
     */
    private long dating_time;
    /**
     * Stays null until setImages is called; the getter hands back the same list reference.
     */
    private List<PostImage> images;
    private String title;
    private String content;
    /**
     * Either user reference can be null, because nothing in this class fills them.
     */
    private MoeUserEntity coser_user;
    /**
     * Kept separate from coser_user so that both participants can be held on one post.
     */
    private MoeUserEntity camerist_user;
    /**
     * is_subscribe is an int flag; subscribe_cnt below is a separate counter, and no code here
     * keeps the two consistent.
     */
    private int is_subscribe;
    private int subscribe_cnt;
    private int user_id;
    private int dating_type;
    private String city;
    /**
     * status has no range check; setStatus stores any int.
     */
    private int status;

    public long getDating_time() {
        return dating_time;
    }

    public void setDating_time(long dating_time) {
        this.dating_time = dating_time;
    }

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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getSubscribe_cnt() {
        return subscribe_cnt;
    }

    public void setSubscribe_cnt(int subscribe_cnt) {
        this.subscribe_cnt = subscribe_cnt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MoeUserEntity getCoser_user() {
        return coser_user;
    }

    public void setCoser_user(MoeUserEntity coser_user) {
        this.coser_user = coser_user;
    }

    public MoeUserEntity getCamerist_user() {
        return camerist_user;
    }

    public void setCamerist_user(MoeUserEntity camerist_user) {
        this.camerist_user = camerist_user;
    }

    public int getDating_type() {
        return dating_type;
    }

    public void setDating_type(int dating_type) {
        this.dating_type = dating_type;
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
