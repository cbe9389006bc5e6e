/*
 * Holds one anchor or room entry of a category list: room and user ids, display strings, live
 * state, ranking values and layout flags. isLivingPc, isLivingMobile and isOffLine use liveStatus
 * when it is set, fall back to status when liveStatus is -1, and then consult isMobileLive.
 * compareTo orders entries for display: entries with liveStatus set come first, live before
 * offline, subscribed first, then most recently online. Entries travel as Parcelables, so
 * writeToParcel and the Parcel constructor must keep the same field order. Two entries are equal
 * when their room ids match.
 */
package com.zaltatro.fanxing.core.modul.category.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.modul.mainframe.protocol.FxSongSquareEntryProt;
import com.zaltatro.shortvideo.common.model.marker.Marker;

public class CategoryAnchorInfo implements Parcelable, Marker, Comparable<CategoryAnchorInfo> {
    /**
     * Marks liveStatus as unset. -1 is also that field's initial value, and the live-state helpers
     * and compareTo then fall back to status.
     */
    public static final int STATUS_INVALIDATION = -1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LIVING_PC = 1;
    public static final int STATUS_LIVING_MOBILE = 2;
    public static final int STATUS_WAIT = 2;

    /**
     * Values of streamType; the field starts at 2, the super-definition value.
     */
    public static final int STREAMTYPE_ORDINARY_DEFINITION = 0;
    public static final int STREAMTYPE_HIGH_DEFINITION = 1;
    public static final int STREAMTYPE_SUPER_DEFINITION = 2;

    /**
     * Values of liveMode; isAllowFullScreen requires the single-screen value 0.
     */
    public static final int LIVEMODE_SINGLE_SCREEN = 0;
    public static final int LIVEMODE_LEFTRIGHT_SCREEN = 1;
    public static final int LIVEMODE_BIGSMALL_SCREEN = 2;

    /**
     * 直播房间ID
     */
    private int roomId;
    /**
     * 艺人userId
     */
    private long userId;
    /**
     * 艺人ID
     */
    private long kugouId;
    private String userLogo;
    private String imgPath;
    /**
     * Read in place of liveStatus whenever liveStatus is -1. compareTo also orders by it when
     * neither side has liveStatus set.
     */
    private int status;
    /**
     * 直播状态，0--未开播，1--pc直播，2--手机直播
     */
    private int liveStatus = -1;
    private int starLevel;
    private int richLevel;
    private long lastOnlineTime;
    private String starIcon;
    private int viewerNum;
    private String nickName;
    private int isHifi;
    private String songName;
    private String photoPath;
    /**
     * compareTo tests it against 1, so any other value ranks as not subscribed against a
     * subscribed entry.
     */
    private int isHasSubscribe;
    private String company;
    private int isInterviewRoom;
    private boolean isCurrRoom;
    private boolean isSongSquare;

    public boolean isSongSquare() {
        return isSongSquare;
    }

    public void setSongSquare(boolean songSquare) {
        isSongSquare = songSquare;
    }

    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Starts at -1, which counts toward offline in isOffLine. A value of 0 makes isLivingPc true
     * and 1 makes isLivingMobile true, even when liveStatus says otherwise.
     */
    private int isMobileLive = -1;

    public int getIsMobileLive() {
        return isMobileLive;
    }

    public void setIsMobileLive(int isMobileLive) {
        this.isMobileLive = isMobileLive;
    }

    private boolean isFollow;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * 视界大赛活动id
     */
    private int collCollocationId;

    public int getCollCollocationId() {
        return collCollocationId;
    }

    public void setCollCollocationId(int collCollocationId) {
        this.collCollocationId = collCollocationId;
    }

    private boolean isCollCollocation;

    public boolean isCollCollocation() {
        return isCollCollocation;
    }

    public void setCollCollocation(boolean collCollocation) {
        isCollCollocation = collCollocation;
    }

    /**
     * 是否是pk大赛活动
     */
    private boolean isPkCollCollocation;

    public boolean isPkCollCollocation() {
        return isPkCollCollocation;
    }

    public void setPkCollCollocation(boolean pkCollCollocation) {
        isPkCollCollocation = pkCollCollocation;
    }

    private boolean isHourRank;

    public boolean isHourRank() {
        return isHourRank;
    }

    public void setHourRank(boolean hourRank) {
        isHourRank = hourRank;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Starts at -1. It is not written to the Parcel, so an unparcelled copy has -1 again.
     */
    private double distance = -1;
    //附近直播返回的为角标路径
    private String cornerImg;

    public String getCornerImg() {
        return cornerImg;
    }

    public void setCornerImg(String cornerImg) {
        this.cornerImg = cornerImg;
    }

    private String cityName;

    private String cityId;

    /**
     * 百度城市标识
     */
    private String baiduCode;

    /**
     * activityImg, activityPic and liveTitle have no setters, so they keep "" unless read from a
     * Parcel.
     */
    private String activityImg = "";

    private String activityPic = "";
    private int isOriginal;

    private String tagsName;

    private String tagsColor;

    private String liveTitle = "";

    private String labelName = "";

    /**
     * 类型 艺人&歌友
     */
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Type 0 is the anchor type; any other value is not.
     */
    public boolean isAnchor() {
        return type == 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsInterviewRoom() {
        return isInterviewRoom;
    }

    public void setIsInterviewRoom(int isInterviewRoom) {
        this.isInterviewRoom = isInterviewRoom;
    }

    /**
     * 是否pk直播标志<br>
     * 0-无pk<br>
     * 1-主持pk<br>
     * 2-参与pk
     */
    private int isPk;

    /**
     * pk模式（0：普通PK，1：连麦PK）
     */
    private int pkMode;

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    public int getPkMode() {
        return pkMode;
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public boolean isCurrRoom() {
        return isCurrRoom;
    }

    public void setCurrRoom(boolean isCurrRoom) {
        this.isCurrRoom = isCurrRoom;
    }

    /**
     * vs大赛参加pk使用
     */
    private int pkVotes;

    public int getPkVotes() {
        return pkVotes;
    }

    public void setPkVotes(int pkVotes) {
        this.pkVotes = pkVotes;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public void setKugouId(long kugouId) {
        this.kugouId = kugouId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getViewerNum() {
        return viewerNum;
    }

    public void setViewerNum(int viewerNum) {
        this.viewerNum = viewerNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsHifi() {
        return isHifi;
    }

    public void setIsHifi(int isHifi) {
        this.isHifi = isHifi;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getStarIcon() {
        return starIcon;
    }

    public void setStarIcon(String starIcon) {
        this.starIcon = starIcon;
    }

    public CategoryAnchorInfo() {
    }

    public void setIsHasSubscribe(int isHasSubscribe) {
        this.isHasSubscribe = isHasSubscribe;
    }

    public int getIsHasSubscribe() {
        return this.isHasSubscribe;
    }

    public void setCityName(String name) {
        this.cityName = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * 百度城市标识
     */
    public String getBaiduCode() {
        return baiduCode;
    }

    /**
     * Prefers baiduCode and uses cityId only when baiduCode is null; an empty baiduCode is still
     * returned.
     */
    public String getCityCode() {
        return (baiduCode == null) ? cityId : baiduCode;
    }

    public void setBaiduCode(String code) {
        this.baiduCode = code;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityPic() {
        return activityPic;
    }

    /**
     * Only the value 1 counts as true; 0, -1 or any other value reads as false.
     */
    public boolean isOriginal() {
        return isOriginal == 1;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String label) {
        this.tagsName = label;
    }

    public String getTagsColor() {
        return tagsColor;
    }

    public void setTagsColor(String tagsColor) {
        this.tagsColor = tagsColor;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    private int isVip;

    public boolean isVip() {
        return isVip == 1;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    private int liveType;

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    private long starKugouId;

    public long getStarKugouId() {
        return starKugouId;
    }

    public void setStarKugouId(long starKugouId) {
        this.starKugouId = starKugouId;
    }

    /**
     * streamType=0 使用普通直播流
     * streamType=1 使用蓝光直播流
     * streamType=2 使用超清直播流
     * 默认=2
     */
    private int streamType = 2;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * liveMode=0 竖屏全屏 --------------->竖屏显示  liveType=0和2
     * liveMode=1 横屏左右屏 ------------->横屏显示2个屏  liveType=1
     * liveMode=2 横屏大小屏---------------->横屏大小屏显示 liveType=2
     */
    private int liveMode;

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String liveTopic = "";

    public String getLiveTopic() {
        return liveTopic;
    }

    public void setLiveTopic(String liveTopic) {
        this.liveTopic = liveTopic;
    }

    /**
     * 在相应列中的位置
     */
    private int position;

    /**
     * position is carried through the Parcel but has no setter here.
     */
    public int getPosition() {
        return position;
    }

    /**
     * liveStatus decides unless it is -1, in which case status decides; if the result is false,
     * isMobileLive 0 still gives true. For example, liveStatus -1 with status 1 gives true, and
     * liveStatus 2 with isMobileLive 0 also gives true.
     */
    public boolean isLivingPc() {
        boolean isPc = liveStatus == STATUS_INVALIDATION ? status == STATUS_LIVING_PC //
                : liveStatus == STATUS_LIVING_PC;
        if (!isPc) {
            isPc = isMobileLive == 0;
        }
        return isPc;
    }

    /**
     * Same fallback chain as isLivingPc, using value 2 and isMobileLive 1. The two checks are
     * independent, so liveStatus 1 with isMobileLive 1 makes both return true.
     */
    public boolean isLivingMobile() {
        boolean isMobile = liveStatus == STATUS_INVALIDATION ? status == STATUS_LIVING_MOBILE //
                : liveStatus == STATUS_LIVING_MOBILE;
        if (!isMobile) {
            isMobile = isMobileLive == 1;
        }
        return isMobile;
    }

    /**
     * Reads status only, not liveStatus or isMobileLive.
     */
    public boolean isWaitingLive() {
        return status == STATUS_WAIT;
    }

    /**
     * Both parts must hold: the liveStatus/status check must give 0, and isMobileLive must be
     * neither 0 nor 1. For example, liveStatus 0 with isMobileLive -1 is offline, but with
     * isMobileLive 1 it is not.
     */
    public boolean isOffLine() {
        boolean isOffline = liveStatus == STATUS_INVALIDATION ? status == STATUS_NONE //
                : liveStatus == STATUS_NONE;
        boolean isMobileOffline = isMobileLive != 0 && isMobileLive != 1;
        return isOffline && isMobileOffline;
    }

    public String getLiveCornerImg() {
        return liveCornerImg;
    }

    public void setLiveCornerImg(String liveCornerImg) {
        this.liveCornerImg = liveCornerImg;
    }

    /**
     * Defaults to "" and is carried through the Parcel.
     */
    private String liveCornerImg = "";

    /**
     * Only the sign of the result matters to sorters. For example, this with liveStatus 0 against
     * another with liveStatus -1 takes the middle branch and gives -1, so the entry with
     * liveStatus set sorts first even though it is offline.
     */
    @Override
    public int compareTo(CategoryAnchorInfo another) {
        // Stays 0 only when both sides tie at every step of the branch taken.
        int result = 0;
        // The first branch is used when both entries have liveStatus set. Then live entries come
        // before offline ones. Offline entries put subscribed ones first, then the most recent
        // lastOnlineTime. Live entries put subscribed ones first.
        if (liveStatus != STATUS_INVALIDATION && another.liveStatus != STATUS_INVALIDATION) {
            // 1. 直播状态排前面 (liveStatus
            // 0----未开播，1--pc直播，2--手机直播)
            if (another.liveStatus == STATUS_NONE || this.liveStatus == STATUS_NONE) {
                if (another.liveStatus == STATUS_NONE && this.liveStatus == STATUS_NONE) {
                    // both not live
                    // 2. 开播时间，按从晚到早排序
                    if (another.isHasSubscribe == this.isHasSubscribe) {
                        // Descending by lastOnlineTime: this at 200 and the other at 100 gives -1,
                        // so this, the more recent entry, sorts first.
                        result = another.lastOnlineTime == this.lastOnlineTime ? 0
                                : another.lastOnlineTime < this.lastOnlineTime ? -1 : 1;
                    } else {
                        // Subscription outranks time among offline entries. Only this side's value
                        // is tested, since the two are known to differ.
                        result = this.isHasSubscribe == 1 ? -1 : 1;
                    }

                } else {
                    // Exactly one side is offline here, and the offline side sorts last whatever
                    // its subscription.
                    result = this.liveStatus == STATUS_NONE ? 1 : -1;
                }
            } else { // both living
                // 3. 已订阅排前面
                result = another.isHasSubscribe == this.isHasSubscribe ? 0 : this.isHasSubscribe == 1 ? -1 : 1;
            }
        } else if (liveStatus != STATUS_INVALIDATION || another.liveStatus != STATUS_INVALIDATION) {
            // Entries with liveStatus set come before entries without it.
            result = liveStatus != STATUS_INVALIDATION ? -1 : 1;
        } else {
            // Neither entry has liveStatus set, so the raw status decides.
            if (another.status == this.status) {
                // Same status: subscribed first, otherwise equal.
                result = another.isHasSubscribe == this.isHasSubscribe ? 0 : this.isHasSubscribe == 1 ? -1 : 1;
            } else {
                // Only the sign matters: a PC-living entry comes before any different status, and
                // the remaining statuses are ordered from highest to lowest.
                result = this.status == STATUS_LIVING_PC ? -2 : another.status == STATUS_LIVING_PC ? 2
                        : Integer.compare(another.status, this.status);
            }
        }

        return result;
    }

    /**
     * Omits some fields, such as streamType, liveMode, isVip and the headline object.
     */
    @Override
    public String toString() {
        // This string lists the main fields for logging.
        return "CategoryAnchorInfo{" + "roomId=" + roomId + ", userId=" + userId + ", kugouId=" + kugouId
                + ", userLogo='" + userLogo + '\'' + ", imgPath='" + imgPath + '\'' + ", status=" + status
                + ", liveStatus=" + liveStatus + ", starLevel=" + starLevel + ", richLevel=" + richLevel
                + ", lastOnlineTime=" + lastOnlineTime + ", starIcon='" + starIcon + '\'' + ", viewerNum=" + viewerNum
                + ", nickName='" + nickName + '\'' + ", isHifi=" + isHifi + ", songName='" + songName + '\''
                + ", photoPath='" + photoPath + '\'' + ", isHasSubscribe=" + isHasSubscribe + ", company='" + company
                + '\'' + ", isInterviewRoom=" + isInterviewRoom + ", isCurrRoom=" + isCurrRoom + ", cityId='" + cityId
                + '\'' + ", baiduCode='" + baiduCode + '\'' + ", cityName='" + cityName + '\'' + ", activityImg='"
                + activityImg + '\'' + ", activityPic='" + activityPic + '\'' + ", isOriginal=" + isOriginal
                + ", liveTitle='" + liveTitle + '\'' + ", labelName='" + labelName + '\'' + ", pkVotes='" + pkVotes
                + "\'" + ", type=" + type + '}';
    }

    /**
     * 0 means the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here must be matched by a read in the Parcel constructor, in the same order and
     * of the same type. Adding a field means changing both, or later fields read the wrong bytes.
     * Fields not written, such as isMobileLive, distance, isPk, source and liveTopic, come back
     * with their initializer values (isMobileLive -1, liveTopic "") or Java defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeLong(this.userId);
        dest.writeLong(this.kugouId);
        dest.writeString(this.userLogo);
        dest.writeString(this.imgPath);
        dest.writeInt(this.status);
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.starLevel);
        dest.writeInt(this.richLevel);
        dest.writeLong(this.lastOnlineTime);
        dest.writeString(this.starIcon);
        dest.writeInt(this.viewerNum);
        dest.writeString(this.nickName);
        dest.writeInt(this.isHifi);
        dest.writeString(this.songName);
        dest.writeString(this.photoPath);
        dest.writeInt(this.isHasSubscribe);
        dest.writeString(this.company);
        dest.writeInt(this.isInterviewRoom);
        // Booleans travel as one byte, 1 or 0, and are read back with a non-zero test.
        dest.writeByte(isCurrRoom ? (byte) 1 : (byte) 0);
        dest.writeString(this.cityId);
        dest.writeString(this.baiduCode);
        dest.writeString(this.cityName);
        dest.writeString(this.activityImg);
        dest.writeString(this.activityPic);
        dest.writeInt(this.isOriginal);
        dest.writeString(this.liveTitle);
        dest.writeString(this.labelName);
        dest.writeInt(this.type);
        dest.writeInt(this.isVip);
        dest.writeInt(this.liveType);
        dest.writeLong(this.starKugouId);
        dest.writeInt(this.streamType);
        dest.writeInt(this.liveMode);
        dest.writeInt(this.pkVotes);
        dest.writeString(this.liveCornerImg);
        // A null headline is written as a null marker and read back as null.
        dest.writeParcelable(this.mFxHomeHeadline, flags);
        // Read back with == 1, which matches because only 0 or 1 is written.
        dest.writeByte((byte) (isSongSquare ? 1 : 0));
        dest.writeInt(this.position);
    }

    /**
     * True only for streamType 2 and liveMode 0, the super-definition and single-screen values.
     * The defaults are streamType 2 and liveMode 0, so a new entry already allows full screen.
     */
    public boolean isAllowFullScreen() {
        return streamType == 2 && liveMode == 0;
    }

    /**
     * Used by CREATOR. It runs after the field initializers, so fields it does not read keep their
     * declared defaults.
     */
    protected CategoryAnchorInfo(Parcel in) {
        this.roomId = in.readInt();
        this.userId = in.readLong();
        this.kugouId = in.readLong();
        this.userLogo = in.readString();
        this.imgPath = in.readString();
        this.status = in.readInt();
        this.liveStatus = in.readInt();
        this.starLevel = in.readInt();
        this.richLevel = in.readInt();
        this.lastOnlineTime = in.readLong();
        this.starIcon = in.readString();
        this.viewerNum = in.readInt();
        this.nickName = in.readString();
        this.isHifi = in.readInt();
        this.songName = in.readString();
        this.photoPath = in.readString();
        this.isHasSubscribe = in.readInt();
        this.company = in.readString();
        this.isInterviewRoom = in.readInt();
        this.isCurrRoom = in.readByte() != 0;
        this.cityId = in.readString();
        this.baiduCode = in.readString();
        this.cityName = in.readString();
        this.activityImg = in.readString();
        this.activityPic = in.readString();
        this.isOriginal = in.readInt();
        this.liveTitle = in.readString();
        this.labelName = in.readString();
        this.type = in.readInt();
        this.isVip = in.readInt();
        this.liveType = in.readInt();
        this.starKugouId = in.readLong();
        this.streamType = in.readInt();
        this.liveMode = in.readInt();
        this.pkVotes = in.readInt();
        this.liveCornerImg = in.readString();
        // The headline class's own loader is passed so readParcelable can find that class's
        // CREATOR.
        mFxHomeHeadline = in.readParcelable(FxSongSquareEntryProt.FxHomeHeadline.class.getClassLoader());
        this.isSongSquare = in.readByte() == 1;
        this.position = in.readInt();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to rebuild
     * instances.
     */
    public static final Creator<CategoryAnchorInfo> CREATOR = new Creator<CategoryAnchorInfo>() {
        @Override
        public CategoryAnchorInfo createFromParcel(Parcel source) {
            return new CategoryAnchorInfo(source);
        }

        @Override
        public CategoryAnchorInfo[] newArray(int size) {
            return new CategoryAnchorInfo[size];
        }
    };
    private FxSongSquareEntryProt.FxHomeHeadline mFxHomeHeadline;

    public FxSongSquareEntryProt.FxHomeHeadline getFxHomeHeadline() {
        return mFxHomeHeadline;
    }

    public void setFxHomeHeadline(FxSongSquareEntryProt.FxHomeHeadline fxHomeHeadline) {
        mFxHomeHeadline = fxHomeHeadline;
    }

    /**
     * Equality uses roomId only, so two entries for the same room with different live data are
     * equal, for example in contains or a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryAnchorInfo && this.roomId == ((CategoryAnchorInfo) o).roomId;
    }

    /**
     * Returns roomId so that equal entries share a hash code, as equals requires.
     */
    @Override
    public int hashCode() {
        return this.roomId;
    }
}
