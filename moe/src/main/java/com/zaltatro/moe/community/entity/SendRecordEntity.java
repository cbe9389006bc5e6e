/*
 * Carries a finished recording's local path and length between components as a Parcelable. Once
 * the upload completes, it also carries the hash the server returned.
 */
package com.zaltatro.moe.community.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录音完成后传递的录音数据
 */
public class SendRecordEntity implements Parcelable, RecordEntity {
    public long recordLen;
    public String recordPath;
    /**
     * 本地上传服务器后返回的hash值
     */
    public String recordHash;

    public SendRecordEntity() {
    }

    /**
     * The hash stays null until setRecordHash is called after the upload.
     */
    public SendRecordEntity(String recordPath, long recordLen) {
        this.recordPath = recordPath;
        this.recordLen = recordLen;
    }

    public void setRecordHash(String recordHash) {
        this.recordHash = recordHash;
    }

    /**
     * Reads the long first and then the two strings, matching the order used by writeToParcel.
     */
    protected SendRecordEntity(Parcel in) {
        recordLen = in.readLong();
        recordPath = in.readString();
        recordHash = in.readString();
    }

    /**
     * Clears the path and length but keeps recordHash, and returns this so that calls can be
     * chained.
     */
    public SendRecordEntity reset() {
        recordLen = 0;
        recordPath = null;
        return this;
    }

    public static final Creator<SendRecordEntity> CREATOR = new Creator<SendRecordEntity>() {
        @Override
        public SendRecordEntity createFromParcel(Parcel in) {
            return new SendRecordEntity(in);
        }

        @Override
        public SendRecordEntity[] newArray(int size) {
            return new SendRecordEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null path or hash values survive the round trip, because writeString accepts null.
        dest.writeLong(recordLen);
        dest.writeString(recordPath);
        dest.writeString(recordHash);
    }

    @Override
    public long getRecordLen() {
        return recordLen;
    }

    @Override
    public String getPath() {
        return recordPath;
    }

    @Override
    public String getRecordHash() {
        return recordHash;
    }
}
