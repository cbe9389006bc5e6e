/*
 * Models one post for feed rows, detail screens and timeline headers as an observable,
 * serializable record. Display getters derive text from the stored fields: counts become strings,
 * the type code becomes a label, title and content are wrapped in HTML font markup, and follow
 * state becomes button text. Setters only store values. notifyData copies another Fish into this
 * one and notifies once. The two extra constructors build placeholder rows carrying only an item
 * type, or a timeline title and flag.
 */
package com.lanlalin.common.entity;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 泡泡数据类
 */

public class Fish extends BaseObservable implements Serializable {

    private boolean hasFavorite;
    private long commentNum;
    private List<Comment> comments;
    private String content;
    private long createAt;
    private String designerType;
    private long favorite;
    private String fundingId;
    private String iconUrl;
    private String id;
    private List<String> images;
    private String picUrl;
    private List<Comment> replies;
    private String status;
    private List<String> tags;
    private String title;
    private String type;  // DRAWING 插画    DERIVATIVE_DESIGN 周边   INSPIRATION cos   EXERCISE 日常
    private String userId;
    private String userName;
    private long like;
    private String sharePicUrl;
    private boolean hasLike;
    private boolean isTop;
    private boolean hasFollow;
    private int itemType;
    private List<Double> imgAspectRatios;
    private String isEmptyText;
    private String sTimeTitle;//时间轴顶部的标题
    private boolean isTimeTop;
    private Double worksAspectRatio;//作品封面的宽高比
    private boolean isSecond;

    public Fish() {
    }

    /**
     * 与item的viewType绑定
     */
    public Fish(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds a timeline header row; every content field stays null or zero, so getTagType, which
     * needs a non-null type, must not be called on it.
     */
    public Fish(String sTimeTitle, boolean isTimeTop) {
        this.sTimeTitle = sTimeTitle;
        this.isTimeTop = isTimeTop;
    }

    //标题和内容在一起
    public String contentAndTitle() {
        // The title goes in bold dark font, followed by a space and the content; a null title or
        // content is formatted as the text "null".
        return String.format("<strong><font color=#333333>%1$s</font></strong> %2$s", title, content);
    }

    public String getCommentNum() {
        // Returns the count as text, e.g. 12 gives "12"; getCommentNumLong returns the raw number.
        return String.valueOf(commentNum);
    }

    public long getCommentNumLong() {
        return commentNum;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getDesignerType() {
        return designerType;
    }

    public String getFavorite() {
        return String.valueOf(favorite);
    }

    //标题和内容合一
    public String getFishContent() {
        // Like contentAndTitle, but the title is enlarged, the content is grey, and two
        // non-breaking spaces separate them.
        return String.format("<big><font color=#292929>%1$s</font></big>&nbsp; &nbsp; <font color=#8A8A8A>%2$s</font>", title, content);
    }

    public String getFollowText() {
        return hasFollow ? "已关注" : "+ 关注";
    }

    public String getFundingId() {
        return fundingId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        // A null list yields a new empty list that is not stored, so items added to it are lost;
        // notifyData, however, stores that empty list in the target.
        return images == null ? new ArrayList<>() : images;
    }

    public List<Double> getImgAspectRatios() {
        return imgAspectRatios;
    }

    public String getIsEmptyText() {
        return isEmptyText;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemViewFollowText() {
        // A followed author gives an empty string here, whereas getFollowText returns 已关注.
        return hasFollow ? "" : "+ 关注";
    }

    public String getLike() {
        return String.valueOf(like);
    }

    public long getLikeLong() {
        return like;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<Comment> getReplies() {
        // Unlike getImages, the empty list is created once and kept, so replies added to the
        // returned list persist.
        if (replies == null) {
            replies = new ArrayList<>();
        }
        return replies;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getStatus() {
        return status;
    }

    //浮层标签
    public String getTagType() {
        // Works in two steps: the type code maps to an index, then the index maps to a label. For
        // example, "DRAWING" gives 1 and then 插画, and an unknown code gives -1 and then an empty
        // string. type must not be null, because a switch on a null String throws
        // NullPointerException.
        int tagType;
        switch (type) {
            case "DERIVATIVE_DESIGN":
                tagType = 0;
                break;
            case "DRAWING":
                tagType = 1;
                break;
            case "INSPIRATION":
                tagType = 2;
                break;
            case "EXERCISE":
                tagType = 3;
                break;
            default:
                tagType = -1;
                break;
        }

        switch (tagType) {
            case 0:
                return "周边";
            case 1:
                return "插画";
            case 2:
                return "cos";
            case 3:
                return "日常";
            default:
                return "";
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTimeText() {
        return DateUtils.getFormatDate(createAt, BaseApplication.getContext());
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeNameByType() {
        // TextUtils.equals accepts null, so a null or unknown type falls through to 周边, unlike
        // getTagType's empty string; RECOMMENDATION is recognised only here.
        if (TextUtils.equals(type, "RECOMMENDATION")) {
            return "推荐";
        }
        if (TextUtils.equals(type, "DERIVATIVE_DESIGN")) {
            return "周边";
        }
        if (TextUtils.equals(type, "DRAWING")) {
            return "插画";
        }
        if (TextUtils.equals(type, "INSPIRATION")) {
            return "cos";
        }
        if (TextUtils.equals(type, "EXERCISE")) {
            return "日常";
        }
        return "周边";
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Double getWorksAspectRatio() {
        return worksAspectRatio;
    }

    public String getsTimeTitle() {
        return sTimeTitle;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    /**
     * 评估中时的状态
     */
    public boolean isPending() {
        // Exact, case-sensitive match; a null status gives false.
        return "pending".equals(status);
    }

    public boolean isSecond() {
        return isSecond;
    }

    public boolean isTimeTop() {
        return isTimeTop;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Counts pass through their String getters and back through Long.valueOf, e.g. like 7 becomes
     * "7" and then 7. replies, isTop, isSecond, isTimeTop, sTimeTitle and isEmptyText are not
     * copied and keep this object's values. The list fields take the source's references.
     */
    public void notifyData(Fish fish) {
        setId(fish.getId());
        setUserId(fish.getUserId());
        setUserName(fish.getUserName());
        setIconUrl(fish.getIconUrl());
        setPicUrl(fish.getPicUrl());
        setTitle(fish.getTitle());
        setContent(fish.getContent());
        setHasFavorite(fish.isHasFavorite());
        setHasFollow(fish.isHasFollow());
        setCreateAt(fish.getCreateAt());
        setType(fish.getType());
        setImages(fish.getImages());
        setTags(fish.getTags());
        setComments(fish.getComments());
        setFavorite(Long.valueOf(fish.getFavorite()));
        setLike(Long.valueOf(fish.getLike()));
        setHasLike(fish.isHasLike());
        setCommentNum(Long.valueOf(fish.getCommentNum()));
        setDesignerType(fish.getDesignerType());
        setFundingId(fish.getFundingId());
        setStatus(fish.getStatus());
        setSharePicUrl(fish.getSharePicUrl());
        setImgAspectRatios(fish.getImgAspectRatios());
        setItemType(fish.getItemType());
        setWorksAspectRatio(fish.getWorksAspectRatio());
        // The setters don't notify, so this single call is what refreshes every bound property.
        notifyChange();
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDesignerType(String designerType) {
        this.designerType = designerType;
    }

    public void setFavorite(long favorite) {
        this.favorite = favorite;
    }

    public void setFundingId(String fundingId) {
        this.fundingId = fundingId;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImgAspectRatios(List<Double> imgAspectRatios) {
        this.imgAspectRatios = imgAspectRatios;
    }

    public void setIsEmptyText(String isEmptyText) {
        this.isEmptyText = isEmptyText;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    public void setSecond(boolean second) {
        isSecond = second;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTimeTop(boolean timeTop) {
        isTimeTop = timeTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorksAspectRatio(Double worksAspectRatio) {
        this.worksAspectRatio = worksAspectRatio;
    }

    public void setsTimeTitle(String sTimeTitle) {
        this.sTimeTitle = sTimeTitle;
    }

}
