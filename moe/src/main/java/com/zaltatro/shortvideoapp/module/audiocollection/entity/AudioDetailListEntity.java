/*
 * Pairs one audio track with its list of videos and carries both through an Android Parcel. The
 * only constructor reads from a Parcel, so in this code instances are made by CREATOR.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.common.entity.OpusListEntity;

public class AudioDetailListEntity implements Parcelable, Marker {
    public AudioEntity audio;
    public OpusListEntity videos;

    /**
     * Reads audio, then videos, in the same order writeToParcel writes them. Swapping either side
     * would hand each field the other's bytes.
     */
    protected AudioDetailListEntity(Parcel in) {
        audio = in.readParcelable(AudioEntity.class.getClassLoader());
        videos = in.readParcelable(OpusListEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(videos, flags);
    }

    public static final Creator<AudioDetailListEntity> CREATOR =
            new Creator<AudioDetailListEntity>() {
                @Override
                public AudioDetailListEntity createFromParcel(Parcel in) {
                    return new AudioDetailListEntity(in);
                }

                @Override
                public AudioDetailListEntity[] newArray(int size) {
                    return new AudioDetailListEntity[size];
                }
            };
}
