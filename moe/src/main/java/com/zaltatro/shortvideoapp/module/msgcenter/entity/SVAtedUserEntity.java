/*
 * Parcelable record for one user mentioned in an at-me message; SVMsgAtmeEntity carries a list of
 * these and rebuilds each element through CREATOR.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVAtedUserEntity implements Parcelable, Marker {

    public long kugouId;
    public String nick_name;
    public int index;

    /**
     * Reads a long, a string and an int in the same order writeToParcel writes them, so changing
     * one side without the other misreads every later field.
     */
    protected SVAtedUserEntity(Parcel in) {
        kugouId = in.readLong();
        nick_name = in.readString();
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(kugouId);
        dest.writeString(nick_name);
        dest.writeInt(index);
    }

    public static final Creator<SVAtedUserEntity> CREATOR = new Creator<SVAtedUserEntity>() {
        @Override
        public SVAtedUserEntity createFromParcel(Parcel in) {
            return new SVAtedUserEntity(in);
        }

        @Override
        public SVAtedUserEntity[] newArray(int size) {
            return new SVAtedUserEntity[size];
        }
    };
}
