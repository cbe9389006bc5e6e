/*
 * Holds four monitor values (a count, a float rate, a level and a long timestamp) and moves them
 * between Android components as a Parcel, so the field order in writeToParcel and in the Parcel
 * constructor must stay the same.
 */
package com.zaltatro.common.app.monitor.base;

import android.os.Parcel;
import android.os.Parcelable;

public class RealInfo implements Parcelable {
    private int count;
    private float rate;
    private int level;
    private long timestamp;
    public RealInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order (int, float, int, long) must
        // match the constructor below exactly.
        dest.writeInt(this.count);
        dest.writeFloat(this.rate);
        dest.writeInt(this.level);
        dest.writeLong(this.timestamp);
    }

    /**
     * Any new field has to be added at the same place here and in writeToParcel, or every later
     * value is read from the wrong position.
     */
    protected RealInfo(Parcel in) {
        this.count = in.readInt();
        this.rate = in.readFloat();
        this.level = in.readInt();
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<RealInfo> CREATOR = new Parcelable.Creator<RealInfo>() {
        @Override
        public RealInfo createFromParcel(Parcel source) {
            return new RealInfo(source);
        }

        @Override
        public RealInfo[] newArray(int size) {
            return new RealInfo[size];
        }
    };
}
