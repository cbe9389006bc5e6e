/*
 * Holds one accompaniment track's metadata and carries it between Android components as a
 * Parcelable. The metadata covers author and audio names, audio_id, several hash strings, four
 * length ints, a downloading flag, a local path, a lyric path and lyricAdjustMs. The eight private
 * strings go through getters and setters, while the ints, the flag and the two paths are public
 * fields set directly. writeToParcel and the Parcel constructor walk the same sixteen values in
 * the same order, so they must be edited together: a field added to one but not the other shifts
 * every later read and restores wrong values.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * Description:非歌声歌曲信息
 */

public class AccompanyInfoEntity implements Parcelable,Marker {

    /**
     * These strings are reachable only through the accessors below; unset ones stay null, and
     * Parcel writeString/readString carry a null through as null.
     */
    private String author_name;
    private String audio_name;
    private String audio_id;
    private String hash_flac;
    private String hash_320;
    private String hash_128;
    private String hash;
    private String realHash;
    /**
     * Public ints with no accessors; they default to 0 and are parceled right after realHash, in
     * this declaration order.
     */
    public int timelength;
    public int imelength_128;
    public int timelength_320;
    public int realLength;
    /**
     * Parceled as byte 1 or 0, and any nonzero byte reads back as true.
     */
    public boolean isDownloading = false;

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setHash_flac(String hash_flac) {
        this.hash_flac = hash_flac;
    }

    public void setHash_320(String hash_320) {
        this.hash_320 = hash_320;
    }

    public void setHash_128(String hash_128) {
        this.hash_128 = hash_128;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }



    public String getAuthor_name() {
        return author_name;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getHash_flac() {
        return hash_flac;
    }

    public String getHash_320() {
        return hash_320;
    }

    public String getHash_128() {
        return hash_128;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Public and outside the accessor set; it is parceled after isDownloading and before
     * lyricPath.
     */
    public String path;
    public String getRealHash() {
        return realHash;
    }

    public void setRealHash(String realHash) {
        this.realHash = realHash;
    }

    public  String  lyricPath;

    public AccompanyInfoEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: eight strings, four ints, one byte, two
     * strings, one int.
     */
    protected AccompanyInfoEntity(Parcel in) {
        this.author_name = in.readString();
        this.audio_name = in.readString();
        this.audio_id = in.readString();
        this.hash_flac = in.readString();
        this.hash_320 = in.readString();
        this.hash_128 = in.readString();
        this.hash = in.readString();
        this.realHash = in.readString();
        this.timelength = in.readInt();
        this.imelength_128 = in.readInt();
        this.timelength_320 = in.readInt();
        this.realLength = in.readInt();
        this.isDownloading = in.readByte() != 0;
        this.path = in.readString();
        this.lyricPath = in.readString();
        // Read last even though the field is declared at the end of the class, matching the final
        // writeInt in writeToParcel.
        this.lyricAdjustMs = in.readInt();

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other object that needs a content
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author_name);
        dest.writeString(this.audio_name);
        dest.writeString(this.audio_id);
        dest.writeString(this.hash_flac);
        dest.writeString(this.hash_320);
        dest.writeString(this.hash_128);
        dest.writeString(this.hash);
        dest.writeString(this.realHash);
        dest.writeInt(this.timelength);
        dest.writeInt(this.imelength_128);
        dest.writeInt(this.timelength_320);
        dest.writeInt(this.realLength);
        dest.writeByte(this.isDownloading ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeString(this.lyricPath);
        dest.writeInt(this.lyricAdjustMs);
    }

    /**
     * Android finds this static CREATOR field by name when unmarshalling; createFromParcel
     * delegates to the Parcel constructor and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AccompanyInfoEntity> CREATOR = new Parcelable.Creator<AccompanyInfoEntity>() {
        @Override
        public AccompanyInfoEntity createFromParcel(Parcel source) {
            return new AccompanyInfoEntity(source);
        }

        @Override
        public AccompanyInfoEntity[] newArray(int size) {
            return new AccompanyInfoEntity[size];
        }
    };


    @Override
    public String toString() {
        // Prints all sixteen parceled fields, with unset strings shown as null, so two instances
        // can be compared field by field.
        return "AccompanyInfoEntity{" +
                "author_name='" + author_name + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", hash_flac='" + hash_flac + '\'' +
                ", hash_320='" + hash_320 + '\'' +
                ", hash_128='" + hash_128 + '\'' +
                ", hash='" + hash + '\'' +
                ", realHash='" + realHash + '\'' +
                ", timelength=" + timelength +
                ", imelength_128=" + imelength_128 +
                ", timelength_320=" + timelength_320 +
                ", realLength=" + realLength +
                ", isDownloading=" + isDownloading +
                ", path='" + path + '\'' +
                ", lyricPath='" + lyricPath + '\'' +
                ", lyricAdjustMs=" + lyricAdjustMs +
                '}';
    }

    /**
     * Written last by writeToParcel and read last by the Parcel constructor, though it sits after
     * toString here.
     */
    public int lyricAdjustMs;
}
