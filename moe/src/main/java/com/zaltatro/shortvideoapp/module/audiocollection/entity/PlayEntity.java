/*
 * Describes one playable audio file and carries it through a Parcel: its name, length, size, bit
 * rate, candidate URLs, extension, status, and an optional byte and millisecond range in
 * HashOffset. PlayEntity and the nested HashOffset have only Parcel constructors, so in this code
 * their CREATOR fields build them. PlayEntity's parcel embeds HashOffset's through
 * writeParcelable.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * @Description: 音频信息实体
 */

public class PlayEntity implements Parcelable, Marker {
    public int q;
    public String fileName;
    public int timeLength;
    public int fileSize;
    public int bitRate;
    public String[] url;
    public String extName;
    public int fileHead;
    public int status;
    public HashOffset hash_offset;

    /**
     * Reads in the same order writeToParcel writes. url comes back as a new String array, or as
     * null if null was written.
     */
    protected PlayEntity(Parcel in) {
        q = in.readInt();
        fileName = in.readString();
        timeLength = in.readInt();
        fileSize = in.readInt();
        bitRate = in.readInt();
        url = in.createStringArray();
        extName = in.readString();
        fileHead = in.readInt();
        status = in.readInt();
        hash_offset = in.readParcelable(HashOffset.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(q);
        dest.writeString(fileName);
        dest.writeInt(timeLength);
        dest.writeInt(fileSize);
        dest.writeInt(bitRate);
        // writeStringArray stores the length before the entries, which is what createStringArray
        // on the reading side expects.
        dest.writeStringArray(url);
        dest.writeString(extName);
        dest.writeInt(fileHead);
        dest.writeInt(status);
        // hash_offset may be null; writeParcelable records that, and readParcelable returns null
        // for it.
        dest.writeParcelable(hash_offset, flags);
    }

    public static final Creator<PlayEntity> CREATOR = new Creator<PlayEntity>() {
        @Override
        public PlayEntity createFromParcel(Parcel in) {
            return new PlayEntity(in);
        }

        @Override
        public PlayEntity[] newArray(int size) {
            return new PlayEntity[size];
        }
    };

    /**
     * Ties offset_hash to a byte range (start_byte, end_byte) and a time range (start_ms, end_ms),
     * plus file_type. Its fields are parcelled one by one in declaration order.
     */
    public static class HashOffset implements Parcelable, Marker {
        public String offset_hash;
        public int start_byte;
        public int end_ms;
        public int file_type;
        public int start_ms;
        public int end_byte;

        protected HashOffset(Parcel in) {
            offset_hash = in.readString();
            start_byte = in.readInt();
            end_ms = in.readInt();
            file_type = in.readInt();
            start_ms = in.readInt();
            end_byte = in.readInt();
        }

        public static final Creator<HashOffset> CREATOR = new Creator<HashOffset>() {
            @Override
            public HashOffset createFromParcel(Parcel in) {
                return new HashOffset(in);
            }

            @Override
            public HashOffset[] newArray(int size) {
                return new HashOffset[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(offset_hash);
            dest.writeInt(start_byte);
            dest.writeInt(end_ms);
            dest.writeInt(file_type);
            dest.writeInt(start_ms);
            dest.writeInt(end_byte);
        }
    }
}
