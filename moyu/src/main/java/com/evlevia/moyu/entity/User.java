/*
 * Observable, serializable profile of a user, holding account and contact strings, a token, follow
 * counts and several flags. Getters return fields as set, except getDescription and getFollowText,
 * which turn a null description or the follow flag into fixed display text. notifyData copies
 * every field from another User through setters that raise no change event themselves, then calls
 * notifyChange once so data-binding observers refresh after the whole copy.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Extends the data-binding BaseObservable so bound views can be told to re-read values; within
 * this class only notifyData raises that signal.
 */
public class User extends BaseObservable implements Serializable {

    private String description;
    private String name;
    private String phone;
    private String pic;
    private String userId;
    private String wechat;
    private String qq;
    private String weibo;
    private String token;
    private boolean notHasPassword;
    private boolean firstTime;
    private int sex;
    private String platform;
    private long fansCount;
    private long followCount;
    private boolean hasFollow;
    private String type;
    private boolean isFirst;

    public String getDescription() {
        // Falls back to the fixed text 神马都没留下~ only when the field is null; an empty string is
        // returned unchanged.
        return description == null ? "神马都没留下~" : description;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public String getFollowText() {
        // Chooses the label from hasFollow: 已关注 when true, 关注 when false.
        return hasFollow ? "已关注" : "关注";
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getPlatform() {
        return platform;
    }

    public String getQq() {
        return qq;
    }


    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    /**
     * Reads isFirst, a flag separate from firstTime, which isFirstTime returns; the two are set
     * and copied independently.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public boolean isNotHasPassword() {
        return notHasPassword;
    }

    public void notifyData(User user) {
        // Copying goes through the source's getters, so a null source description arrives here as
        // the fallback text, and this object's description is no longer null afterwards.
        setDescription(user.getDescription());
        setFirstTime(user.isFirstTime());
        setName(user.getName());
        setNotHasPassword(user.isNotHasPassword());
        setPhone(user.getPhone());
        setPic(user.getPic());
        setPlatform(user.getPlatform());
        setQq(user.getQq());
        setSex(user.getSex());
        setToken(user.getToken());
        setUserId(user.getUserId());
        setWechat(user.getWechat());
        setWeibo(user.getWeibo());
        setFansCount(user.getFansCount());
        setFollowCount(user.getFollowCount());
        setHasFollow(user.isHasFollow());
        setType(user.getType());
        setFirst(user.isFirst());
        // A single notifyChange after all setters lets observers refresh once with the fully
        // copied object instead of seeing partly updated state. Without it, bound views keep
        // showing the old values.
        notifyChange();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotHasPassword(boolean notHasPassword) {
        this.notHasPassword = notHasPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
