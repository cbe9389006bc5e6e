/*
 * Describes another user's public profile: identity, avatars, star and rich levels with their
 * detail objects, photos, tags, singer data, social counts, room and VIP fields. Values are read
 * through getters, and a handful of setters let callers adjust counts, flags, tags and singer data
 * after the object is filled. Several string fields start as empty strings, so their getters
 * return "" rather than null when nothing was assigned. userName and location start as null.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.fanxing.core.modul.liveroom.entity.StarTag;
import com.zaltatro.fanxing.modul.mobilelive.singer.SingerInfoEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class GuestUserInfo implements Marker {
    private int dgAlbumCount;
    private String liveTimes = "";
    private long userId;
    private String userName; // 昵称，该字段与nickName等同
    private long kugouId; // 酷狗ID
    private String nickName = "";
    private String userLogo = "";
    private String userLogoM = "";

    private int starLevel;
    private int richLevel;
    private int sex;
    private RichInfo richInfo;
    private StarInfo starInfo;
    private String location;

    /**
     * May be null when no photos were supplied. getPhotoInfoList returns it as is, while
     * getPhotoInfoListCount maps null to 0.
     */
    private List<PhotoInfo> photoInfoList;
    private String constellation = "";

    /**
     * Any positive value counts as VIP in isVip.
     */
    private int vip = 0;                // 是否VIP
    private int status;
    private int isGift;
    private int starCard;
    /**
     * Held as an int here, while ExtUserInfo keeps its room id as a long, so moving a value from
     * there to here needs a narrowing cast.
     */
    private int roomId;

    private int followCount;
    private int fansCount;
    private int messageCount;
    @Deprecated
    private double coin;         //k币数量
    private double bean;         //用户拥有贝壳数

    private int albumCount; //发布成功的个数
    private int opusCount; // 视频总数(包括审核中)
    private int imgCount; //照片总数(包括审核中)

    private int buyRichLevel;

    private int isLook; //默认为0,1-有粉丝灯牌,0-没粉丝灯牌

    private List<StarTag> tags;

    private SingerInfoEntity singerInfo;

    /**
     * A long here, whereas ExtUserInfo stores lastLiveTime as an int.
     */
    private long lastLiveTime;

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public int getIsLook() {
        return isLook;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserLogoM() {
        return userLogoM;
    }

    public int getSex() {
        return sex;
    }

    @Deprecated
    private double getCoin() {
        return coin;
    }

    public int getImgCount() {
        return imgCount;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getDgAlbumCount() {
        return dgAlbumCount;
    }


    public int getOpusCount() {
        return opusCount;
    }

    /**
     * Counts photos without handing out the list: a null list yields 0, and a list of three yields
     * 3.
     */
    public int getPhotoInfoListCount() {
        return photoInfoList == null ? 0 : photoInfoList.size();
    }

    public String getLiveTimes() {
        return liveTimes;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getStatus() {
        return 0;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getLocation() {
        return location;
    }

    public RichInfo getRichInfo() {
        return richInfo;
    }

    public StarInfo getStarInfo() {
        return starInfo;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    /**
     * Derived through getVip rather than the field directly: vip 2 gives true, and vip 0 or a
     * negative value gives false.
     */
    public boolean isVip() {
        return getVip() > 0;
    }

    public int getVip() {
        return vip;
    }

    public int getStarCard() {
        return starCard;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public void setLocation(String location) {
    }

    public void setNickName(String nickName) {
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setSex(int sex) {
    }

    public double getBean() {
        return bean;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getBuyRichLevel() {
        return buyRichLevel;
    }

    /**
     * Returns the stored list itself, which stays null unless one has been assigned.
     */
    public List<StarTag> getTags() {
        return tags;
    }

    public void setTags(List<StarTag> tags) {
        this.tags = tags;
    }

    public void setStarCard(int starCard) {
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }

    public void setImgCount(int imgCount) {
    }

    /**
     * Null until setSingerInfo or other filling assigns a value.
     */
    public SingerInfoEntity getSingerInfo() {
        return singerInfo;
    }

    public void setSingerInfo(SingerInfoEntity mSingerInfo) {
        this.singerInfo = mSingerInfo;
    }
}
