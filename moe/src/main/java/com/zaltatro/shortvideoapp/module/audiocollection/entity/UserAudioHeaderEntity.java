/*
 * Holds one user audio header as public fields and carries it between Android components through a
 * Parcel. The protected constructor reads the fields back in exactly the order writeToParcel
 * writes them.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class UserAudioHeaderEntity implements Parcelable, Marker {
    public String user_audio_id;
    public String filename;
    public String nick_name;
    public String song_name;
    public String img;
    public long kugou_id;
    public long use_users;
    public String filenameHash;

    public UserAudioHeaderEntity() {
    }

    /**
     * Reads five strings, then two longs, then a final string. Any field added or reordered here
     * must change writeToParcel in the same way, or later values are read from the wrong
     * positions.
     */
    protected UserAudioHeaderEntity(Parcel in) {
        user_audio_id = in.readString();
        filename = in.readString();
        nick_name = in.readString();
        song_name = in.readString();
        img = in.readString();
        kugou_id = in.readLong();
        use_users = in.readLong();
        filenameHash = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_audio_id);
        dest.writeString(filename);
        dest.writeString(nick_name);
        dest.writeString(song_name);
        dest.writeString(img);
        dest.writeLong(kugou_id);
        dest.writeLong(use_users);
        dest.writeString(filenameHash);
    }

    /**
     * Rebuilds instances through the Parcel constructor and makes typed arrays for Parcelable
     * arrays.
     */
    public static final Parcelable.Creator<UserAudioHeaderEntity> CREATOR = new Creator<UserAudioHeaderEntity>() {
        @Override
        public UserAudioHeaderEntity createFromParcel(Parcel in) {
            return new UserAudioHeaderEntity(in);
        }

        @Override
        public UserAudioHeaderEntity[] newArray(int size) {
            return new UserAudioHeaderEntity[size];
        }
    };
}
