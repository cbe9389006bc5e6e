/*
 * Carries a BeatEntity, two flags and a PlayEntity through an Android Parcel; writeToParcel and
 * the Parcel constructor must keep the same field order for a round trip to work.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.PlayEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public class RecordBeatEntity implements Parcelable, Marker {

    public BeatEntity kadian;
    public boolean can_use;
    public boolean is_replace;
    public PlayEntity play;

    /**
     * The only constructor is this Parcel one, so outside subclasses instances come from CREATOR;
     * fields are read in write order: kadian, can_use, is_replace, play.
     */
    protected RecordBeatEntity(Parcel in) {
        kadian = in.readParcelable(BeatEntity.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        can_use = in.readByte() != 0;
        is_replace = in.readByte() != 0;
        play = in.readParcelable(PlayEntity.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(kadian, flags);
        dest.writeByte((byte) (can_use ? 1 : 0));
        dest.writeByte((byte) (is_replace ? 1 : 0));
        dest.writeParcelable(play, flags);
    }

    public static final Parcelable.Creator<RecordBeatEntity> CREATOR = new Parcelable.Creator<RecordBeatEntity>() {
        @Override
        public RecordBeatEntity createFromParcel(Parcel in) {
            return new RecordBeatEntity(in);
        }

        @Override
        public RecordBeatEntity[] newArray(int size) {
            return new RecordBeatEntity[size];
        }
    };
}
