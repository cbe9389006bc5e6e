/*
 * Holds one entry of a hot-rank list read by Gson: a user object plus icon, repute and user id
 * values. Reading the user copies the separately delivered user_id onto it.
 */
package com.zaltatro.moe.community.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.moe.user.MoeUserEntity;

public class CommunityHotRankEntity {
    @SerializedName("user_info")
    private MoeUserEntity user_info;
    private int red_icon;
    private int repute_value;
    private String user_id;

    public MoeUserEntity getUser_info() {
        // This throws a NullPointerException if user_info was never set. Each call overwrites the
        // user's id with user_id, even a null one.
        user_info.setUserId(user_id);
        return user_info;
    }

    public void setUser_info(MoeUserEntity user_info) {
        this.user_info = user_info;
    }

    public int getRed_icon() {
        return red_icon;
    }

    public void setRed_icon(int red_icon) {
        this.red_icon = red_icon;
    }

    public int getRepute_value() {
        return repute_value;
    }

    public void setRepute_value(int repute_value) {
        this.repute_value = repute_value;
    }
}
