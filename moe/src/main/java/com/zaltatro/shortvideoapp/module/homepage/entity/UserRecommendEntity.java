package com.zaltatro.shortvideoapp.module.homepage.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * A user recommended to follow. Two entries are the same user when their user ids match, so a
 * reloaded page does not list a user twice.
 */
public class UserRecommendEntity implements Marker {

    private long user_id;
    private String nick_name;
    private String img;
    private String sign;
    private boolean follow;

    public long getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getImg() {
        return img;
    }

    public String getSign() {
        return sign;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserRecommendEntity && ((UserRecommendEntity) o).user_id == user_id;
    }

    @Override
    public int hashCode() {
        return (int) (user_id ^ (user_id >>> 32));
    }
}
