/*
 * Groups an AudioEntity with its PlayEntity file data, a BeatEntity.ConfBean, and is_part and
 * is_replace flags, for passing through a Parcel. AudioEntity.copyRecordAudioEntity reads catalog
 * fields from info.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public class RecordAudioEntity implements Parcelable, Marker {
    public AudioEntity info;

    /**
     * These two flags belong to this wrapper, and copyRecordAudioEntity does not carry them into
     * the AudioEntity.
     */
    public boolean is_part;

    public boolean is_replace;

    public PlayEntity play;

    public BeatEntity.ConfBean conf;

    public RecordAudioEntity() {
    }

    /**
     * Reads info, the two flags as bytes, play and conf in the order writeToParcel uses. Any
     * nested object may come back null.
     */
    protected RecordAudioEntity(Parcel in) {
        info = in.readParcelable(AudioEntity.class.getClassLoader());
        is_part = in.readByte() != 0;
        is_replace = in.readByte() != 0;
        play = in.readParcelable(PlayEntity.class.getClassLoader());
        conf = in.readParcelable(BeatEntity.ConfBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeByte((byte) (is_part ? 1 : 0));
        dest.writeByte((byte) (is_replace ? 1 : 0));
        dest.writeParcelable(play, flags);
        dest.writeParcelable(conf, flags);
    }

    public static final Creator<RecordAudioEntity> CREATOR = new Creator<RecordAudioEntity>() {
        @Override
        public RecordAudioEntity createFromParcel(Parcel in) {
            return new RecordAudioEntity(in);
        }

        @Override
        public RecordAudioEntity[] newArray(int size) {
            return new RecordAudioEntity[size];
        }
    };

}
