/*
 * Moves two strings between Android components as a Parcelable. writeToParcel writes ticket and
 * then randstr, the Parcel constructor reads them back in that same order, and CREATOR uses that
 * constructor to rebuild objects and arrays.
 */
package com.zaltatro.fanxing.modul.verifycode.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The ticket and random string a passed captcha gives back. */
public class ThirdVerifyInfo implements Parcelable {

    public String ticket;
    public String randstr;

    public ThirdVerifyInfo() {
    }

    /**
     * The reads must keep the write order: both fields are strings, so swapping them would
     * exchange the values without any error.
     */
    protected ThirdVerifyInfo(Parcel in) {
        ticket = in.readString();
        randstr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket);
        dest.writeString(randstr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdVerifyInfo> CREATOR = new Creator<ThirdVerifyInfo>() {
        @Override
        public ThirdVerifyInfo createFromParcel(Parcel in) {
            return new ThirdVerifyInfo(in);
        }

        @Override
        public ThirdVerifyInfo[] newArray(int size) {
            return new ThirdVerifyInfo[size];
        }
    };
}
