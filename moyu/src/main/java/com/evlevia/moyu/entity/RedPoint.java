/*
 * Plain holder for a post count together with its owner id, creation time and start time, with no
 * logic beyond getters and setters.
 */
package com.evlevia.moyu.entity;

public class RedPoint {

    private long createAt;
    private String id;
    private int postCount;
    private long startAt;
    private String userId;

    public long getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    /**
     * Defaults to 0 when never set, so a missing count and a count of zero look the same.
     */
    public int getPostCount() {
        return postCount;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
