/*
 * Parcelable pair of one audio entity and its list of segments, so both can travel together in a
 * Bundle or Intent. writeToParcel writes the entity first and then the list, and the Parcel
 * constructor reads them back in that same order. Any new field must be added at the same point in
 * both methods.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;

import java.util.ArrayList;
import java.util.List;

public class SvChoseAudioEntity implements Parcelable,Marker {

    /**
     * Read and written with AudioEntity's class loader, so AudioEntity must itself be Parcelable.
     */
    public AudioEntity mAudioEntity;
    public List<AudioSegementEntity> mAudioSegements;

    public SvChoseAudioEntity(AudioEntity audioEntity, List<AudioSegementEntity> audioSegements) {
        mAudioEntity = audioEntity;
        mAudioSegements = audioSegements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAudioEntity, flags);
        dest.writeList(this.mAudioSegements);
    }

    protected SvChoseAudioEntity(Parcel in) {
        this.mAudioEntity = in.readParcelable(AudioEntity.class.getClassLoader());
        // A fresh ArrayList is created here because readList fills an existing list rather than
        // returning a new one.
        this.mAudioSegements = new ArrayList<AudioSegementEntity>();
        in.readList(this.mAudioSegements, AudioSegementEntity.class.getClassLoader());
    }

    /**
     * The Parcelable lookup uses this field to rebuild instances and arrays of instances.
     */
    public static final Creator<SvChoseAudioEntity> CREATOR = new Creator<SvChoseAudioEntity>() {
        @Override
        public SvChoseAudioEntity createFromParcel(Parcel source) {
            return new SvChoseAudioEntity(source);
        }

        @Override
        public SvChoseAudioEntity[] newArray(int size) {
            return new SvChoseAudioEntity[size];
        }
    };
}
