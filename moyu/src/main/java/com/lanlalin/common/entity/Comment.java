/*
 * Holds one comment as an observable, serializable record, with its replies nested as further
 * Comment objects. Setters only store values. notifyData copies another comment's fields into this
 * one and then calls notifyChange once, so bound views refresh every property together rather than
 * field by field.
 */
package com.lanlalin.common.entity;

import android.databinding.BaseObservable;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class Comment extends BaseObservable implements Serializable {

    private String commentId;//评论id
    private String id;
    private String content;
    private long createAt;
    private String parentId;
    private long likes;
    private String picUrl;
    private List<Comment> replies;// 评论的回复
    private String toUserId;
    private String toUserName;
    private String userId;
    private String userName;
    private boolean hasLike;
    private String hintName;//提示名字
    private String fishId;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getFishId() {
        return fishId;
    }

    public String getHintName() {
        return hintName;
    }

    public String getId() {
        return id;
    }

    public long getLikes() {
        return likes;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    /**
     * Computed from createAt on each call through DateUtils with the application context; nothing
     * is cached, so a new createAt shows at the next read.
     */
    public String getTimeText(){
        return DateUtils.getFormatDate(createAt, BaseApplication.getContext());
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        // A null name yields the placeholder 用户; because notifyData copies through this getter, a
        // source with no name leaves that placeholder stored in userName.
        if (userName == null){
            return "用户";
        }
        return userName;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    /**
     * commentId is not copied, so the target keeps its own. replies takes the source's list
     * reference, so later edits to that list show in both.
     */
    public void notifyData(Comment comment) {
        setContent(comment.getContent());
        setCreateAt(comment.getCreateAt());
        setParentId(comment.getParentId());
        setId(comment.getId());
        setLikes(comment.getLikes());
        setPicUrl(comment.getPicUrl());
        setReplies(comment.getReplies());
        setToUserId(comment.getToUserId());
        setToUserName(comment.getToUserName());
        setUserId(comment.getUserId());
        setUserName(comment.getUserName());
        setHasLike(comment.isHasLike());
        setHintName(comment.getHintName());
        setFishId(comment.getFishId());
        // The setters don't notify individually, so this single call is what makes bound views
        // pick up the copied values.
        notifyChange();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setFishId(String fishId) {
        this.fishId = fishId;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
