/*
 * Maps the Weibo users/show reply. The field names keep the reply's own spelling,
 * profile_image_url included, so a name-matching JSON parser can fill them with no renaming.
 */
package com.evlevia.moyu.entity;

/**
 * The Weibo user (users/show).
 */
public class WBUserEntity {
    /**
     * The Weibo user id as a string.
     */
    private String idstr;
    private String name;
    private String profile_image_url;

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
