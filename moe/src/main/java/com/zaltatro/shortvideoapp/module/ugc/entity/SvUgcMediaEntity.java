/*
 * Describes one piece of user media (video, audio or image) by its path, metadata and clip range,
 * and carries it between Android components through a Parcel. The cover Uri and the clip output
 * path are both built the first time they are asked for and then kept. Fields go into the Parcel
 * in writeToParcel and come back out in the Parcel constructor in the same order, and that order
 * is the whole wire format.
 */
package com.zaltatro.shortvideoapp.module.ugc.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.Md5Util;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class SvUgcMediaEntity implements Parcelable, Marker {
    /**
     * 真实路径
     */
    public String mPath;
    /**
     * 名字
     */
    public String mName;
    /**
     * 时长
     */
    public int mDuration;
    /**
     * 封面路径
     */
    public String mCoverPath = "";

    /**
     * Not a field in Java serialization, but writeToParcel still writes it, so a restored copy
     * keeps any Uri built before parceling.
     */
    private transient Uri mCoverUri;

    public int mId;
    /**
     * 大小
     */
    public long mSize;
    public long mDate;
    /**
     * 类型
     */
    public int type;
    /**
     * 作者
     */
    public String mAuthor;

    /**
     * 裁剪起点
     */
    public long mClipStart;

    /**
     * 裁剪终点
     */
    public long mClipEnd;

    public String mClipDuration;

    private String mClippedPath;

    /**
     * Returns null while mPath is null or empty. After the first build the Uri is cached, so later
     * changes to mPath do not change it. encodedPath takes mPath as already encoded, so characters
     * such as spaces are not escaped.
     */
    public Uri getCoverUri() {
        if (mCoverUri == null && !TextUtils.isEmpty(mPath)) {
            mCoverUri = new Uri.Builder().scheme("file").encodedPath(mPath).build();
        }
        return mCoverUri;
    }

    /**
     * Values for the type field. With SOURCE retention it exists only for compile-time checks and
     * is not present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        /**
         * 视频
         */
        int VIDEO = 1;
        /**
         * 音频
         */
        int AUDIO = 2;
        /**
         * 图片
         */
        int IMAGE = 3;
    }

    public boolean isAudio() {
        return type == TYPE.AUDIO;
    }

    public SvUgcMediaEntity() {
    }

    /**
     * Nothing in this object holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 裁剪后的路径
     */
    public String getClippedPath() {
        // The name is the MD5 of mPath followed by a random UUID, so two entities for the same
        // source get different files. The value is cached and also parceled, so a restored copy
        // returns the same path. The clip directory is created on demand before the path is
        // returned.
        if (TextUtils.isEmpty(mClippedPath)) {
            String md5 = Md5Util.md5(mPath) + UUID.randomUUID().toString();
            File file = new File(AppPaths.clipDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            mClippedPath = AppPaths.clipDir + md5 + ".m4a";
        }
        return mClippedPath;
    }

    /**
     * Field order here must match the read order in the Parcel constructor exactly, or every later
     * field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPath);
        dest.writeString(this.mName);
        dest.writeInt(this.mDuration);
        dest.writeString(this.mCoverPath);
        dest.writeParcelable(mCoverUri, flags);
        dest.writeInt(this.mId);
        dest.writeLong(this.mSize);
        dest.writeLong(this.mDate);
        dest.writeInt(this.type);
        dest.writeString(this.mAuthor);
        dest.writeLong(this.mClipStart);
        dest.writeLong(this.mClipEnd);
        dest.writeString(this.mClipDuration);
        dest.writeString(this.mClippedPath);
    }

    /**
     * Reads back in the same order that writeToParcel wrote, including the Parcelable cover Uri,
     * which may be null.
     */
    protected SvUgcMediaEntity(Parcel in) {
        this.mPath = in.readString();
        this.mName = in.readString();
        this.mDuration = in.readInt();
        this.mCoverPath = in.readString();
        mCoverUri = in.readParcelable(Uri.class.getClassLoader());
        this.mId = in.readInt();
        this.mSize = in.readLong();
        this.mDate = in.readLong();
        this.type = in.readInt();
        this.mAuthor = in.readString();
        this.mClipStart = in.readLong();
        this.mClipEnd = in.readLong();
        this.mClipDuration = in.readString();
        this.mClippedPath = in.readString();
    }

    /**
     * Used by the Parcel framework to rebuild entities. It sends single items to the protected
     * constructor and makes typed arrays for lists.
     */
    public static final Creator<SvUgcMediaEntity> CREATOR = new Creator<SvUgcMediaEntity>() {
        @Override
        public SvUgcMediaEntity createFromParcel(Parcel source) {
            return new SvUgcMediaEntity(source);
        }

        @Override
        public SvUgcMediaEntity[] newArray(int size) {
            return new SvUgcMediaEntity[size];
        }
    };
}
