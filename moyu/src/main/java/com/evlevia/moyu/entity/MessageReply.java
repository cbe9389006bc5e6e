/*
 * Holds one reply entry: the reply comment and its id, a parent id, the reader's own earlier
 * comment, the project id and title, icon, name, user id, description and link, creation time, and
 * two ints, isRead and type. The derived accessors are getMyComment, which prefixes a "My
 * comment:" label, hasMyComment, which reports whether there is a comment to show, and
 * getTimeText, which formats createAt through DateUtils. All other accessors return or store their
 * fields unchanged.
 */
package com.evlevia.moyu.entity;

import com.evlevia.moyu.utils.DateUtils;

public class MessageReply {
    private String comment;
    private String commentId;
    private String description;
    private String descUrl;
    private long createAt;
    private String icon;
    private String parentId;
    private int isRead;
    private String myComment;
    private String name;

    private String projectId;
    private int type;
    private String userId;
    private String projectTitle;

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMyComment() {
        // Always prepends the label, so a null myComment yields the label followed by the text
        // "null" and an empty one yields the label alone; hasMyComment is the check that separates
        // these cases.
        return "我的评论：" + myComment;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getTimeText() {
        // Uses the same DateUtils.getFormatDate call as MessageGood, so both kinds of message show
        // time in the same format.
        return DateUtils.getFormatDate(createAt);
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean hasMyComment() {
        // True only when myComment is neither null nor empty; a string of spaces still counts as
        // present.
        return myComment != null && !"".equals(myComment);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMyComment(String myComment) {
        this.myComment = myComment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * parentId is stored and returned unchanged, and no method in this class reads it.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
