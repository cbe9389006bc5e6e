/*
 * Serves a history list in two roles: a visited post with its id, title, image and creation time,
 * or a time heading that carries only sTimeTitle and the isTimeTop flag. All fields are plain,
 * with no logic beyond getters and setters.
 */
package com.evlevia.moyu.entity;

public class HistoryEntity {
    private String postId,title,postImg;

    private long createAt;

    private boolean isTimeTop;
    private String sTimeTitle;

    public HistoryEntity() {

    }

    /**
     * Heading constructor: postId, title and postImg stay null and createAt stays 0, so isTimeTop
     * is what tells the two kinds of rows apart.
     */
    public HistoryEntity(String sTimeTitle, boolean isTimeTop) {
        this.sTimeTitle = sTimeTitle;
        this.isTimeTop = isTimeTop;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostImg() {
        return postImg;
    }

    public String getTitle() {
        return title;
    }

    public String getsTimeTitle() {
        return sTimeTitle;
    }

    public boolean isTimeTop() {
        return isTimeTop;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostImg(String postImg) {
        this.postImg = postImg;
    }

    public void setTimeTop(boolean timeTop) {
        isTimeTop = timeTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setsTimeTitle(String sTimeTitle) {
        this.sTimeTitle = sTimeTitle;
    }

}
