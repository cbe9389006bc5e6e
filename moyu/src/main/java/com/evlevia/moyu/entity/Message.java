/*
 * Holds one message entry: title, description and its link, a trade number, a project id, an int
 * read flag, buyer icon, id and name, a user id, a creation time and two boolean flags, isFirst
 * and beCfOwner. getTimeText is the only derived value; it formats createAt through DateUtils with
 * a fixed pattern. Every other accessor returns or stores its field unchanged, and the setters
 * store whatever they are given.
 */
package com.evlevia.moyu.entity;

import com.evlevia.moyu.utils.DateUtils;

import java.util.Date;

public class Message {
    private String descUrl;
    private String description;
    private String title;
    private String tradeNo;
    private long createAt;
    private boolean isFirst;
    private boolean beCfOwner;

    public boolean isBeCfOwner() {
        return beCfOwner;
    }

    public void setBeCfOwner(boolean beCfOwner) {
        this.beCfOwner = beCfOwner;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Declaring projectId below its getter and setter has no effect, because Java resolves a field
     * anywhere in the class body.
     */
    private String projectId;
    /**
     * isRead is an int rather than a boolean, and this class stores any value set on it without
     * interpreting it.
     */
    private int isRead;
    private String buyerIconUrl,buyerUserId,buyerUserName, userId;

    public String getBuyerIconUrl() {
        return buyerIconUrl;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getBuyerUserName() {
        return buyerUserName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTimeText() {
        // Wraps the epoch-millisecond createAt in a Date and formats it as M/d/yy: month and day
        // without padding, and a two-digit year. An unset createAt of 0 formats as the epoch's
        // date rather than as empty text.
        return DateUtils.formatDate(new Date(createAt), "M/d/yy");
    }

    public String getTitle() {
        return title;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setBuyerIconUrl(String buyerIconUrl) {
        this.buyerIconUrl = buyerIconUrl;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public void setBuyerUserName(String buyerUserName) {
        this.buyerUserName = buyerUserName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The field isFirst is exposed as isFirst() and setFirst(), following the JavaBean naming for
     * boolean properties.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
