/*
 * Request body that pairs one user id with a list of ids to follow in a single call; the setter
 * stores the list reference it is given, and nothing here validates either field.
 */
package com.evlevia.moyu.entity;

import java.util.List;

public class FollowAllRequest {

    private List<String> followIds;
    private String userId;

    public List<String> getFollowIds() {
        return followIds;
    }

    public void setFollowIds(List<String> followIds) {
        this.followIds = followIds;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
