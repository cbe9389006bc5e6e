/*
 * Models a plate that users can follow. Gson fills it, reading the id from "block_id" or, as a
 * fallback, "id". Equality and hashCode rest on the id alone, while ordering rests on the mutable
 * tmpSortNum. So two different plates with equal sort numbers compare as 0 yet are unequal, and a
 * sorted set would treat them as duplicates.
 */
package com.zaltatro.moe.community.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Plate implements Serializable, Comparable {
    @SerializedName(value = "block_id", alternate = {"id"})
    protected String id;
    @SerializedName("name")
    protected String title;
    @SerializedName("img_url")
    protected String image;
    /**
     * Any positive value reads as followed. setFollowed only ever writes 1 or 0.
     */
    protected int is_attend;
    private int attend_cnt;
    private long post_cnt;
    private String description;
    private long hot_weight;
    private boolean isAdd;

    public long getHot_weight() {
        return hot_weight;
    }

    public int getAttend_cnt() {
        return attend_cnt;
    }

    public void setAttend_cnt(int attend_cnt) {
        this.attend_cnt = attend_cnt;
    }

    public long getPost_cnt() {
        return post_cnt;
    }

    public void setPost_cnt(long post_cnt) {
        this.post_cnt = post_cnt;
    }

    /**
     * Read only by compareTo and toString. Every instance starts at 1 until setTmpSortNum changes
     * it.
     */
    private int tmpSortNum = 1;

    /**
     * 排序大小，只有递增排序
     */
    public int getTmpSortNum() {
        return tmpSortNum;
    }

    public void setTmpSortNum(int tmpSortNum) {
        this.tmpSortNum = tmpSortNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_attend() {
        return is_attend;
    }

    public void setIs_attend(int is_attend) {
        this.is_attend = is_attend;
    }

    public boolean isFollowed() {
        return is_attend > 0;
    }

    public void setFollowed(boolean followed) {
        is_attend = followed ? 1 : 0;
    }

    public static final String INTENT_KEY = "plate";
    public static final String LOCAL_LOG = "loacl_plate";

    public static final int CARE_NUM_SORT = 10000;

    @Override
    public String toString() {
        return "Plate{" +
                ", title='" + title + '\'' +
                ", is_attend=" + is_attend +
                ", tmpSortNum=" + tmpSortNum +
                '}';
    }

    private RecycleCircleEntity mRecycleCircleEntity = null;

    public RecycleCircleEntity getRecycleCircleEntity() {
        return mRecycleCircleEntity;
    }

    public void setRecycleCircleEntity(RecycleCircleEntity recycleCircleEntity) {
        mRecycleCircleEntity = recycleCircleEntity;
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Returns this so calls can be chained.
     */
    public Plate setAdd(boolean add) {
        isAdd = add;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // instanceof lets a subclass instance with the same id count as equal.
        if (obj == null || !(obj instanceof Plate))
            return false;

        Plate plate = (Plate) obj;
        // A plate with a null id equals only itself.
        return id != null && id.equals(plate.id);
    }

    @Override
    public int hashCode() {
        int result;
        result = id != null ? id.hashCode() : 0;
        return result;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        if (another != null && another instanceof Plate) {
            // Sorts ascending by tmpSortNum. For example, 1 against 3 gives -2, so the plate
            // numbered 1 comes first.
            return getTmpSortNum() - ((Plate) another).getTmpSortNum();
        }
        // Null or non-Plate arguments compare as equal.
        return 0;
    }
}
