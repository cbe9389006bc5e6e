/*
 * Holds one message entry: comment text, description and its link, icon, name, project id, user
 * id, creation time, and two ints, isRead and type. getTimeText is the only derived value; it
 * hands createAt to DateUtils.getFormatDate, which decides the output format. Every other accessor
 * returns or stores its field unchanged.
 */
package com.evlevia.moyu.entity;

import com.evlevia.moyu.utils.DateUtils;

public class MessageGood {
    private String comment,description,descUrl,icon,name,projectId,userId;
    private long createAt;
    /**
     * isRead and type default to 0, and nothing in this class maps their values to meanings.
     */
    private int isRead,type;

    public String getComment() {
        return comment;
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

    public String getIcon() {
        return icon;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTimeText() {
        // Passes the raw millisecond value with no pattern, unlike Message.getTimeText, which
        // builds a Date and supplies M/d/yy itself.
        return DateUtils.getFormatDate(createAt);
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
