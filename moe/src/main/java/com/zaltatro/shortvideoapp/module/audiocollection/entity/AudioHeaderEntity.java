/*
 * Carries the header fields of one audio track (the same id, names, hash, cover, duration and
 * start/end values that lead AudioEntity) and moves them through a Parcel. It has a public
 * no-argument constructor for direct building and a Parcel constructor that CREATOR uses.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * @Description: 音频头部实体
 */

public class AudioHeaderEntity implements Parcelable, Marker {
    public int audio_id;
    public String author_name;
    public String audio_name;
    public String hash;
    public String cover;
    public String duration;
    public int start;
    public int end;

    public AudioHeaderEntity() {
    }

    /**
     * Reads the eight fields in the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected AudioHeaderEntity(Parcel in) {
        audio_id = in.readInt();
        author_name = in.readString();
        audio_name = in.readString();
        hash = in.readString();
        cover = in.readString();
        duration = in.readString();
        start = in.readInt();
        end = in.readInt();
    }

    /**
     * Strings may be null, because Parcel.writeString accepts null and readString gives it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audio_id);
        dest.writeString(author_name);
        dest.writeString(audio_name);
        dest.writeString(hash);
        dest.writeString(cover);
        dest.writeString(duration);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioHeaderEntity> CREATOR = new Creator<AudioHeaderEntity>() {
        @Override
        public AudioHeaderEntity createFromParcel(Parcel in) {
            return new AudioHeaderEntity(in);
        }

        @Override
        public AudioHeaderEntity[] newArray(int size) {
            return new AudioHeaderEntity[size];
        }
    };
}
