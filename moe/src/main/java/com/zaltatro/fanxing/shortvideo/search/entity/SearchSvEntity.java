/*
 * Extends OpusInfo with a list of PosInfo records, each pairing a string named filed with a list
 * of PosEntity start/end integer pairs. Both nested types implement Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through each
 * static CREATOR, reads them back in that same order. PosInfo rebuilds its nested list by handing
 * PosEntity.CREATOR to the Parcel.
 */
package com.zaltatro.fanxing.shortvideo.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.List;

public class SearchSvEntity extends OpusInfo {
    public List<PosInfo> pos;

    public static class PosInfo implements Parcelable, Marker {
        public String filed;
        public List<PosEntity> pos;

        protected PosInfo(Parcel in) {
            filed = in.readString();
            // createTypedArrayList returns null when the written list was null, because
            // writeTypedList marks a null list with -1 in place of a length.
            pos = in.createTypedArrayList(PosEntity.CREATOR);
        }

        public static final Creator<PosInfo> CREATOR = new Creator<PosInfo>() {
            @Override
            public PosInfo createFromParcel(Parcel in) {
                return new PosInfo(in);
            }

            @Override
            public PosInfo[] newArray(int size) {
                return new PosInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filed);
            // Must mirror the constructor: the string comes first, then the typed list, since a
            // Parcel stores no field names.
            dest.writeTypedList(pos);
        }
    }

    public static class PosEntity implements Parcelable, Marker {
        public int start;
        public int end;

        protected PosEntity(Parcel in) {
            start = in.readInt();
            end = in.readInt();
        }

        public static final Creator<PosEntity> CREATOR = new Creator<PosEntity>() {
            @Override
            public PosEntity createFromParcel(Parcel in) {
                return new PosEntity(in);
            }

            @Override
            public PosEntity[] newArray(int size) {
                return new PosEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written start then end, matching the read order in the protected constructor.
            dest.writeInt(start);
            dest.writeInt(end);
        }
    }
}
