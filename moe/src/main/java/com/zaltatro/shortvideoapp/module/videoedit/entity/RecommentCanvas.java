/*
 * A parcelable record of a recommended canvas image, holding its link, thumbnail, id, local target
 * path and download tag. Equality and hashing rest on the link alone, so two records with the same
 * link count as one in hash-based collections.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class RecommentCanvas implements Parcelable, Marker {
    public static final Creator<RecommentCanvas> CREATOR = new Creator<RecommentCanvas>() {
        @Override
        public RecommentCanvas createFromParcel(Parcel in) {
            return new RecommentCanvas(in);
        }

        @Override
        public RecommentCanvas[] newArray(int size) {
            return new RecommentCanvas[size];
        }
    };
    public String downloadTag;
    public String id;
    public String link;
    public String targetPath;
    public String thumb;

    /**
     * Reads the strings in the order link, thumb, id, targetPath, downloadTag. Any field added or
     * moved must change here and in writeToParcel at the same position, or every later field is
     * read into the wrong place.
     */
    protected RecommentCanvas(Parcel in) {
        this.link = in.readString();
        this.thumb = in.readString();
        this.id = in.readString();
        this.targetPath = in.readString();
        this.downloadTag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.thumb);
        dest.writeString(this.id);
        dest.writeString(this.targetPath);
        dest.writeString(this.downloadTag);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RecommentCanvas) {
            return this.link.equals(((RecommentCanvas) o).link);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.link != null ? this.link.hashCode() : 0;
    }
}
