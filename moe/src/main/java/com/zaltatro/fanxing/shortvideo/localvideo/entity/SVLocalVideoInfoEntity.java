/*
 * Holds one local video's id, file path, cover path, duration, size, check result and cover Uri,
 * and carries them across Android process or component boundaries as a Parcelable. The
 * field-by-field constructor derives the cover Uri from the video path. Writing and reading go
 * through writeToParcel and the Parcel constructor, which must agree on field order.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVLocalVideoInfoEntity implements Parcelable, Marker {

    public static final int CHECKTYPE_OK = 0;
    public static final int CHECKTYPE_NOAUDIO = 3;

    public int videoId;
    public String videoPath = "";
    public String videoCoverPath = "";
    public long videoDuration;
    public long videoSize;
    /**
     * Starts at 0, which equals CHECKTYPE_OK. No constructor takes a check type, so it is set
     * directly on the field or restored from a parcel.
     */
    public int videoCheckType;
    public Uri mCoverUri;

    public SVLocalVideoInfoEntity() {
    }

    public SVLocalVideoInfoEntity(int videoId, String videoPath, String videoCoverPath, long videoDuration, long videoSize) {
        this.videoId = videoId;
        this.videoPath = videoPath;
        this.videoCoverPath = videoCoverPath;
        this.videoDuration = videoDuration;
        this.videoSize = videoSize;
        // The Uri is built from videoPath, not videoCoverPath. For example, "/sdcard/a.mp4"
        // becomes a file-scheme Uri with that path. The no-argument constructor leaves mCoverUri
        // null.
        this.mCoverUri = new Uri.Builder().scheme("file").path(videoPath).build();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, int, two strings, two longs,
     * int, then the Uri. Reordering either side misreads every later field.
     */
    protected SVLocalVideoInfoEntity(Parcel in) {
        videoId = in.readInt();
        videoPath = in.readString();
        videoCoverPath = in.readString();
        videoDuration = in.readLong();
        videoSize = in.readLong();
        videoCheckType = in.readInt();
        mCoverUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeString(videoPath);
        dest.writeString(videoCoverPath);
        dest.writeLong(videoDuration);
        dest.writeLong(videoSize);
        dest.writeInt(videoCheckType);
        dest.writeParcelable(mCoverUri, flags);
    }

    public static final Parcelable.Creator<SVLocalVideoInfoEntity> CREATOR = new Parcelable.Creator<SVLocalVideoInfoEntity>() {
        @Override
        public SVLocalVideoInfoEntity createFromParcel(Parcel in) {
            return new SVLocalVideoInfoEntity(in);
        }

        @Override
        public SVLocalVideoInfoEntity[] newArray(int size) {
            return new SVLocalVideoInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // mCoverUri is left out of this text.
        return "SVLocalVideoInfoEntity{" +
                "videoId=" + videoId +
                ", videoPath='" + videoPath + '\'' +
                ", videoCoverPath='" + videoCoverPath + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoSize=" + videoSize +
                ", videoCheckType=" + videoCheckType +
                '}';
    }
}
