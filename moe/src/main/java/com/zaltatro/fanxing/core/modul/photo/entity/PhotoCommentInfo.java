/*
 * Plain data holder for one photo comment: the author's identity, which photo and parent comment
 * it belongs to, its text and time.
 */
package com.zaltatro.fanxing.core.modul.photo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class PhotoCommentInfo implements Marker {

    public int userId;
    public String nickName;
    public String userLogo;

    public int photoDiscussId;
    public int photoId;
    public int parentId;

    public String content;
    public long addTime;
}
