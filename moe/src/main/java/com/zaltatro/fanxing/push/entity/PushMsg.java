/*
 * Carries a push message's eight string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.zaltatro.fanxing.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class PushMsg implements Parcelable, Marker {

    public String fx_msgId;
    public String fx_type;
    public String fx_extras;
    public String gid;
    public String pushTag;
    public String fxId;
    public String kgId;
    public String roomId;

    public PushMsg(){

    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel stores values without
     * names; swapping two lines would put each value into the wrong field.
     */
    protected PushMsg(Parcel in) {
        fx_msgId = in.readString();
        fx_type = in.readString();
        fx_extras = in.readString();
        gid = in.readString();
        pushTag = in.readString();
        fxId = in.readString();
        kgId = in.readString();
        roomId = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fx_msgId);
        dest.writeString(fx_type);
        dest.writeString(fx_extras);
        dest.writeString(gid);
        dest.writeString(pushTag);
        dest.writeString(fxId);
        dest.writeString(kgId);
        dest.writeString(roomId);
    }

    public static final Creator<PushMsg> CREATOR = new Creator<PushMsg>() {


        @Override
        public PushMsg createFromParcel(Parcel in) {
            return new PushMsg(in);
        }

        @Override
        public PushMsg[] newArray(int size) {
            return new PushMsg[size];
        }
    };
}
