/*
 * Holds one splash entry: what to show (image path, title, local file path, start and end time)
 * and where a tap leads (type, room id, activity URL, concert and other ids). It also carries the
 * entry across Android Parcel boundaries. writeToParcel and the Parcel constructor must list the
 * fields in the same order, and CREATOR is how Android rebuilds the object from that stream. Two
 * helpers turn stored ints into decisions: isAllowFullScreen reads stream type and live mode, and
 * isLiveRoomType reads type. Yes/no values such as isUsed, clickable and isPk are kept as ints
 * rather than booleans.
 */
package com.zaltatro.fanxing.splash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SplashImageEntity implements Parcelable, Marker {

    /**
     * Values compared against the type field. The numbering skips 8, and isLiveRoomType treats
     * only 2 and 5 as live-room targets.
     */
    public static final int TYPE_NONE = 1;//无任何跳转（静态闪屏图）
    public static final int TYPE_STAR_RECOMMEND = 2;//星推荐页
    public static final int TYPE_ACT_EXPAND = 3;
    public static final int TYPE_KUGOULIVE_CONCERT = 4;//旧版演唱会
    public static final int TYPE_MOBILE_LIVE = 5;//个播
    public static final int TYPE_KUGOULIVE_CHATROOM = 6;//K歌房
    public static final int TYPE_KUGOULIVE_CONCERT_NEW = 7;//新版演唱会
    public static final int TYPE_SHORTVIDEO_TOPIC = 9;//聚合话题页
    public static final int TYPE_SHORTVIDEO_RECOMMEND = 10;//短视频推荐页
    public static final int TYPE_SHORTVIDEO_PLAY = 11;//短视频播放页
    public static final int TYPE_SHORTVIDEO_H5 = 12;//短视频H5页
    public static final int TYPE_SHORTVIDEO_MUSIC_COLLECTION = 13;//短视频音乐合集
    private long id;
    private String localFilePath;//存储到手机上文件路径
    /**
     * Int flag copied through the parcel as is; nothing in this class reads its value.
     */
    private int isUsed;
    private int isInterviewRoom;//是否云专访
    /**
     * Defaults to super definition, which is 2. With liveMode's default of single screen, a no-arg
     * instance passes isAllowFullScreen until either field is changed.
     */
    private int streamType = STREAMTYPE_SUPER_DEFINITION;//0:普通、1:高清、2:超清
    private int liveMode = LIVEMODE_SINGLE_SCREEN;//0:单屏、1:左右屏、2:大小屏
    private int clickable;//是否可点击
    private long roomId;//直播id
    private String activityUrl;//活动链接
    private long concertId;// 演唱会
    private int concertType;
    private long kugouId;
    private String imgPath;
    private String title;
    /**
     * Jump target, matched against the TYPE_ constants above.
     */
    private int type;
    /**
     * Plain longs; nothing here checks that startTime is before endTime.
     */
    private long startTime;
    private long endTime;
    private int isPk;//是否是pk

    public static final int LIVEMODE_SINGLE_SCREEN = 0;
    public static final int LIVEMODE_LEFTRIGHT_SCREEN = 1;
    public static final int LIVEMODE_BIGSMALL_SCREEN = 2;


    public static final int STREAMTYPE_ORDINARY_DEFINITION = 0;
    public static final int STREAMTYPE_HIGH_DEFINITION = 1;
    public static final int STREAMTYPE_SUPER_DEFINITION = 2;


    /**
     * Leaves strings null and numbers zero, except streamType (2) and liveMode (0), which keep
     * their field defaults.
     */
    public SplashImageEntity() {
    }


    /**
     * Reads in writeToParcel's sequence: id, flags, room and stream data, URL, ids, image, title,
     * type, local path, start, end, concert type and pk flag. Longs and ints differ in size, so one
     * mismatch shifts every later value.
     */
    protected SplashImageEntity(Parcel in) {
        id = in.readLong();
        isUsed = in.readInt();
        isInterviewRoom = in.readInt();
        clickable = in.readInt();
        roomId = in.readLong();
        streamType = in.readInt();
        liveMode = in.readInt();
        activityUrl = in.readString();
        concertId = in.readLong();
        kugouId = in.readLong();
        imgPath = in.readString();
        title = in.readString();
        type = in.readInt();
        localFilePath = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        concertType = in.readInt();
        isPk = in.readInt();
    }

    public int getIsPk() {
        return isPk;
    }

    public void setIsPk(int isPk) {
        this.isPk = isPk;
    }

    /**
     * Every field added here needs a read in the same position in the Parcel constructor. Strings
     * may be null, since Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(isUsed);
        dest.writeInt(isInterviewRoom);
        dest.writeInt(clickable);
        dest.writeLong(roomId);
        dest.writeInt(streamType);
        dest.writeInt(liveMode);
        dest.writeString(activityUrl);
        dest.writeLong(concertId);
        dest.writeLong(kugouId);
        dest.writeString(imgPath);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(localFilePath);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(concertType);
        dest.writeInt(isPk);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so the name
     * must not change.
     */
    public static final Creator<SplashImageEntity> CREATOR = new Creator<SplashImageEntity>() {
        @Override
        public SplashImageEntity createFromParcel(Parcel in) {
            return new SplashImageEntity(in);
        }

        @Override
        public SplashImageEntity[] newArray(int size) {
            return new SplashImageEntity[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public int getIsInterviewRoom() {
        return isInterviewRoom;
    }

    public void setIsInterviewRoom(int isInterviewRoom) {
        this.isInterviewRoom = isInterviewRoom;
    }

    public int getClickable() {
        return clickable;
    }

    public void setClickable(int clickable) {
        this.clickable = clickable;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public long getConcertId() {
        return concertId;
    }

    public void setConcertId(long concertId) {
        this.concertId = concertId;
    }

    public int getConcertType() {
        return concertType;
    }

    public void setConcertType(int concertType) {
        this.concertType = concertType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The parameter is spelled starTime but sets startTime.
     */
    public void setStartTime(long starTime) {
        this.startTime = starTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Both conditions must hold. For example, streamType 2 with liveMode 0 gives true, streamType
     * 1 with liveMode 0 gives false, and streamType 2 with liveMode 2 gives false.
     */
    public boolean isAllowFullScreen() {
        return streamType == STREAMTYPE_SUPER_DEFINITION && liveMode == LIVEMODE_SINGLE_SCREEN;//超清
    }

    /**
     * True for TYPE_STAR_RECOMMEND (2) and TYPE_MOBILE_LIVE (5), and false for every other type.
     */
    public boolean isLiveRoomType() {
        return type == TYPE_STAR_RECOMMEND || type == TYPE_MOBILE_LIVE;
    }

}
