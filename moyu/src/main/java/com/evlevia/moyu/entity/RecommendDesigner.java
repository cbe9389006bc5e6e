/*
 * Holds one recommended designer for a bound list and turns its follow flag into button text. Its
 * setters do not notify, so notifyData is the way to load new values: it copies all eight fields
 * from another instance and fires one notifyChange so bound views refresh.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class RecommendDesigner extends BaseObservable implements Serializable {

    private int beRecommend;
    private long createAt;
    private boolean hasFollow;
    private String id;
    private String name;
    private String pic;
    private int sex;
    private String userId;

    public int getBeRecommend() {
        return beRecommend;
    }

    public long getCreateAt() {
        return createAt;
    }

    /**
     * Only hasFollow decides the text: true gives "已关注" and false gives "+ 关注".
     */
    public String getFollowText() {
        return hasFollow ? "已关注" : "+ 关注";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    /**
     * The argument must not be null. Its values replace this instance's, so a view bound to this
     * object keeps the same binding and just redraws.
     */
    public void notifyData(RecommendDesigner recommendDesigner){
        setId(recommendDesigner.getId());
        setUserId(recommendDesigner.getUserId());
        setName(recommendDesigner.getName());
        setPic(recommendDesigner.getPic());
        setSex(recommendDesigner.getSex());
        setBeRecommend(recommendDesigner.getBeRecommend());
        setCreateAt(recommendDesigner.getCreateAt());
        setHasFollow(recommendDesigner.isHasFollow());
        notifyChange();
    }

    public void setBeRecommend(int beRecommend) {
        this.beRecommend = beRecommend;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
