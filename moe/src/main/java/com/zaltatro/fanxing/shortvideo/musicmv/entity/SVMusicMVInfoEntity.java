/*
 * Holds one hot music entry (audio id, cover, song name, hash and video count) and moves it
 * between components through a Parcel. Equality and hash code depend only on audio_id, which is
 * how the list screen's merge finds entries it already holds. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMusicMVInfoEntity implements Parcelable, Marker {

    public int audio_id;
    /**
     * The string fields start as empty strings, but the Parcel constructor assigns whatever
     * readString returns.
     */
    public String cover = "";
    public String song_name = "";
    public String hash = "";
    public int videos = 0;

    public SVMusicMVInfoEntity() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof SVMusicMVInfoEntity) {
            SVMusicMVInfoEntity musicMVInfoEntity = (SVMusicMVInfoEntity) o;
            // Every other field is ignored: two entries with the same audio_id but different
            // covers or counts are equal.
            if (audio_id != musicMVInfoEntity.audio_id) return false;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses audio_id alone, so the hash code stays consistent with equals.
        int result = audio_id;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (int, three strings, int) must match the reads in the Parcel
        // constructor, or fields get shifted.
        dest.writeInt(this.audio_id);
        dest.writeString(this.cover);
        dest.writeString(this.song_name);
        dest.writeString(this.hash);
        dest.writeInt(this.videos);
    }

    protected SVMusicMVInfoEntity(Parcel in) {
        this.audio_id = in.readInt();
        this.cover = in.readString();
        this.song_name = in.readString();
        this.hash = in.readString();
        this.videos = in.readInt();
    }

    public static final Creator<SVMusicMVInfoEntity> CREATOR = new Creator<SVMusicMVInfoEntity>() {
        @Override
        public SVMusicMVInfoEntity createFromParcel(Parcel source) {
            return new SVMusicMVInfoEntity(source);
        }

        @Override
        public SVMusicMVInfoEntity[] newArray(int size) {
            return new SVMusicMVInfoEntity[size];
        }
    };
}
