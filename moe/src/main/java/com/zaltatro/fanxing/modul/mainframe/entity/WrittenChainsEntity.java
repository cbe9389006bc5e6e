/*
 * Bean for a handwritten entry link. It holds display texts and an image, a release position, and
 * target ids such as room, concert, focus and user, with read-only getters for most fields.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 手写入库链接所需的属性
 *
 */
public class WrittenChainsEntity implements Marker {

    /** 标题 **/
    String title;
    /** 副标题 **/
    String viceTitle;
    /** 图片 **/
    String image;

    String releasePosition;

    /** 用户kugou id **/
    long kugouId;

    /**
     * Read through getType, not through a getter named after the field.
     */
    int writtenType;
    /** 直播间房间号 **/
    int roomId;
    int streamType;

    String url;
    int focusId;
    
    int liveMode;
    /** 演唱会id **/
    int concertId;
    /**
     * isPk, interviewRoomId and isInterviewRoom have no getters, so only code in this package can
     * read them.
     */
    int isPk;

    int interviewRoomId;
    int isInterviewRoom;
    long userId;

    /** 歌曲名称 **/
    String songName;
    int concertType;

    public String getReleasePosition() {
        return releasePosition;
    }

    public String getTitle() {
        return title;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return writtenType;
    }

    public int getRoomId() {
        return roomId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getUrl() {
        return url;
    }

    public int getConcertId() {
        return concertId;
    }
    
    public int getStreamType() {
        return streamType;
    }
    
    public int getLiveMode() {
        return liveMode;
    }
    
    public int getFocusId() {
        return focusId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * songName is the only field with a setter in this class.
     */
    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongName() {
        return songName;
    }

    public int getConcertType() {
        return concertType;
    }
}
