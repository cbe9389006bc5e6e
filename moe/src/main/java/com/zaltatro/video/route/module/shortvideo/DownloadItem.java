/*
 * Plain data record for one download entry, carrying name, size, progress, status, hash, local
 * path, source url, audio details and task result codes. It can cross component or process
 * boundaries as a Parcelable. The Parcel constructor and writeToParcel form a pair that must read
 * and write the same fields in the same order and types, and CREATOR is how Android rebuilds
 * instances from a Parcel.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItem implements Parcelable {
    /**
     * Android finds this public static field by name when unparceling, so it must keep that name
     * and type; newArray supports typed arrays of items.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel source) {
            return new DownloadItem(source);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    private String name;
    /**
     * An int, so sizes above Integer.MAX_VALUE (2147483647) cannot be stored.
     */
    private int size; //大小
    private int progress; //下载进度
    private int status; //下载状态
    private String hash; //唯一值
    private String path; //本地路径
    private String url; //下载的地址
    private int duration; //时长
    private String singer; //艺名信息
    private String displayName;
    private int bitRate; //音频的比特率
    private int songId;
    private int multiTrack; //对应是不是多音轨
    private long singTime;
    private int singCount;
    private int taskType;
    private int errType;
    private int finishResult;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getMultiTrack() {
        return multiTrack;
    }

    public void setMultiTrack(int multiTrack) {
        this.multiTrack = multiTrack;
    }

    public void setSingTime(long singTime) {
        this.singTime = singTime;
    }

    public void setSingCount(int singCount) {
        this.singCount = singCount;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public int getFinishResult() {
        return finishResult;
    }

    public void setFinishResult(int finishResult) {
        this.finishResult = finishResult;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Leaves every field at its Java default, null for strings and zero for numbers, so status and
     * progress read 0 until set.
     */
    public DownloadItem() {
    }

    /**
     * Reads in wire order, which differs from declaration order: status comes after url, and
     * taskType is read last, after finishResult. A mismatch in order or type with writeToParcel
     * shifts every later field; for example, reading singTime with readInt would misplace all the
     * values after it.
     */
    protected DownloadItem(Parcel in) {
        this.name = in.readString();
        this.size = in.readInt();
        this.progress = in.readInt();
        this.hash = in.readString();
        this.path = in.readString();
        this.url = in.readString();
        this.status = in.readInt();
        this.duration = in.readInt();
        this.singer = in.readString();
        this.displayName = in.readString();
        this.bitRate = in.readInt();
        this.songId = in.readInt();
        this.multiTrack = in.readInt();
        this.singTime = in.readLong();
        this.singCount = in.readInt();
        this.errType = in.readInt();
        this.finishResult = in.readInt();
        this.taskType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeInt(progress);
        dest.writeString(hash);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeInt(duration);
        dest.writeString(singer);
        dest.writeString(displayName);
        dest.writeInt(bitRate);
        dest.writeInt(songId);
        dest.writeInt(multiTrack);
        dest.writeLong(singTime);
        dest.writeInt(singCount);
        dest.writeInt(errType);
        dest.writeInt(finishResult);
        dest.writeInt(taskType);
    }

    @Override
    public int describeContents() {
        // Zero means the item holds no file descriptors.
        return 0;
    }
}
