/*
 * Plain public-field record holding one entry's user and room ids, nickname, status, viewer count,
 * star level, image paths, song name and two integer flags.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class MasterItemInfo implements Marker {

    public int userId;
    public int roomId;
    public String nickName;
    public int status;
    public int viewerNum;
    public int starLevel;
    public String imgPath;
    public String photoPath;
    public String songName;
    public int isHasSubscribe;
    public int isHifi;

}
