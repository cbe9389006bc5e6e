/*
 * Plain data holder for one photo: a name, a numeric id, full and thumbnail URLs and a comment
 * count, all as public fields.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class PhotoInfo implements Marker {

    public String photoName;
    public int photoId;
    public String url;
    public String urlThumb;

    /**
     * 评论数(-1表示没有评论功能)
     */
    public int discussCount = -1;
}
