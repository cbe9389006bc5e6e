/*
 * Holds extra account data beside the login profile: bean balance, VIP flag, status, room id, live
 * times and counts of albums, videos and photos. Values are private fields read through getters,
 * with setters for a few counts and flags. No field has an initialiser, so unset numbers read 0
 * and liveTimes reads null.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ExtUserInfo implements Marker {

    /**
     * K币数量
     */
    @Deprecated
    private double coin;

    /**
     * 贝壳数量
     */
    private double bean;

    private int isGift;

    private int isLook;

    private String liveTimes;

    private int starCard;

    /**
     * CurrentUserHolder reads only this field from the object and treats a missing ExtUserInfo as
     * 0.
     */
    private int vip;
    private int status;
    private long roomId;

    private int albumCount; //发布成功的个数
    private int opusCount; // 视频总数(包括审核中)
    private int imgCount; //照片总数(包括审核中)

    private int buyRichLevel;

    private int lastLiveTime;

    public long getRoomId() {
        return roomId;
    }

    public double getBean() {
        return bean;
    }

    public String getLiveTimes() {
        return liveTimes;
    }

    public int getStatus() {
        return status;
    }

    public int getVip() {
        return vip;
    }

    public int getStarCard() {
        return starCard;
    }

    public void setStarCard(int starCard) {
        this.starCard = starCard;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public int getIsGift() {
        return isGift;
    }

    public int getBuyRichLevel() {
        return buyRichLevel;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getLastLiveTime() {
        return lastLiveTime;
    }

    public int getOpusCount() {
        return opusCount;
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        // Negative values are dropped and the previous count is kept. For example, setImgCount(-1)
        // after setImgCount(4) still leaves 4, while 0 is accepted.
        if(imgCount>=0){
            this.imgCount = imgCount;
        }
    }



}
