/*
 * Carries one download record through Android's Parcel mechanism. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them: strings and ints interleaved, with one
 * long for singTime. Adding, removing or reordering a field must change both sides the same way,
 * or every later field is misread.
 */
package com.zaltatro.fanxing.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItem implements Parcelable {
    private String hash;
    private int taskType;
    private int status;
    private String savePath;// path路径
    private String url;
    private String name;
    private int progress;
    private int size;// 文件的大小
    private String singer;
    private String song;
    private int songId;
    private int multiTrack;
    private int forward;
    /**
     * The only long field, so it must use readLong and writeLong at the same position on both
     * sides.
     */
    private long singTime;
    private int duration;
    private int bitRate;
    private int priority;
    private int retryCount;


    public DownloadItem() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel.
     */
    protected DownloadItem(Parcel in) {
        hash = in.readString();
        taskType = in.readInt();
        status = in.readInt();
        savePath = in.readString();
        url = in.readString();
        name = in.readString();
        progress = in.readInt();
        size = in.readInt();
        singer = in.readString();
        song = in.readString();
        songId = in.readInt();
        multiTrack = in.readInt();
        forward = in.readInt();
        singTime = in.readLong();
        duration = in.readInt();
        bitRate = in.readInt();
        priority = in.readInt();
        retryCount = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR; the system uses it to rebuild single items and
     * arrays from a Parcel.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(hash);
        parcel.writeInt(taskType);
        parcel.writeInt(status);
        parcel.writeString(savePath);
        parcel.writeString(url);
        parcel.writeString(name);
        parcel.writeInt(progress);
        parcel.writeInt(size);
        parcel.writeString(singer);
        parcel.writeString(song);
        parcel.writeInt(songId);
        parcel.writeInt(multiTrack);
        parcel.writeInt(forward);
        parcel.writeLong(singTime);
        parcel.writeInt(duration);
        parcel.writeInt(bitRate);
        parcel.writeInt(priority);
        parcel.writeInt(retryCount);

    }
}
