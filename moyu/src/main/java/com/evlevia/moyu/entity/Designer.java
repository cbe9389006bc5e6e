/*
 * Observable, serializable model of a followable user whose getters add display fallbacks. Its
 * setters do not notify bound views; notifyData copies every field from another instance and then
 * raises a single change notification.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class Designer extends BaseObservable implements Serializable{

    private String desc;
    private boolean hasFollow;
    private String pic;
    private String userId;
    private String userName;

    public String getDesc() {
        // A null desc reads as "神马都没留下...", so callers never get null from this getter.
        return desc == null ? "神马都没留下..." : desc;
    }

    /**
     * Button text chosen from hasFollow.
     */
    public String getFollowText() {
        return hasFollow ? "已关注" : "+ 关注";
    }

    public String getPic() {
        return pic;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    /**
     * Copies the fields through the setters and then calls notifyChange once, so bound views
     * refresh a single time. The description is read through getDesc, so a null source description
     * is stored here as the placeholder text.
     */
    public void notifyData(Designer designer){
        setUserId(designer.getUserId());
        setUserName(designer.getUserName());
        setHasFollow(designer.isHasFollow());
        setPic(designer.getPic());
        setDesc(designer.getDesc());
        notifyChange();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
