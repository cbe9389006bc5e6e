/*
 * Carries one page of videos and a has-more flag between components through a Parcel. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order: the flag as
 * one byte first, then the typed list.
 */
package com.zaltatro.shortvideoapp.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of videos as the server sends it: the videos and whether another page follows.
 */
public class OpusListEntity implements Parcelable, Marker {

    private boolean hasNext;
    private List<OpusInfo> list = new ArrayList<>();

    public OpusListEntity() {
    }

    protected OpusListEntity(Parcel in) {
        hasNext = in.readByte() != 0;
        list = in.createTypedArrayList(OpusInfo.CREATOR);
    }

    public static final Creator<OpusListEntity> CREATOR = new Creator<OpusListEntity>() {
        @Override
        public OpusListEntity createFromParcel(Parcel in) {
            return new OpusListEntity(in);
        }

        @Override
        public OpusListEntity[] newArray(int size) {
            return new OpusListEntity[size];
        }
    };

    public boolean isHasNext() {
        return hasNext;
    }

    public List<OpusInfo> getList() {
        // A null list reads as a fresh empty list that is not kept, so adding to it changes
        // nothing here.
        return list == null ? new ArrayList<OpusInfo>() : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeTypedList(list);
    }
}
