/*
 * Stores a recording duration range as both seconds and milliseconds and can be compared, hashed
 * and passed through a Parcel. The two-argument constructor derives the millisecond values, while
 * the setters and the Parcel path store each of the four fields as given.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvRecordTimeLimit implements Parcelable, Marker {

    /**
     * Expressed in milliseconds (5000 and 15000), not in seconds like mMin and mMax.
     */
    public static final int MIN_LIMIT = 5 * 1000;// 最低录制时间
    public static final int MAX_LIMIT = 15 * 1000;// 最长录制时间

    private int mMin;// 最低录制时间 s
    private int mMinMs;// 最低录制时间 ms

    private int mMax;// 最长录制时间 s
    private int mMaxMs;// 最长录制时间 ms

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getMinMs() {
        return mMinMs;
    }

    public int getMaxMs() {
        return mMaxMs;
    }

    public void setMin(int min) {
        this.mMin = min;
    }

    public void setMinMs(int minMs) {
        this.mMinMs = minMs;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public void setMaxMs(int maxMs) {
        this.mMaxMs = maxMs;
    }

    public SvRecordTimeLimit() {

    }

    /**
     * Arguments are seconds; (5, 15) yields mMinMs 5000 and mMaxMs 15000. Int multiplication wraps
     * for values above 2147483.
     */
    public SvRecordTimeLimit(int min, int max) {
        mMin = min;
        mMinMs = min * 1000;
        mMax = max;
        mMaxMs = max * 1000;
    }

    /**
     * All four fields must match, so two limits with equal seconds but different millisecond
     * values set through setters are unequal; the instanceof check lets subclasses compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || !(o instanceof SvRecordTimeLimit)) return false;

        SvRecordTimeLimit that = (SvRecordTimeLimit) o;

        if (mMin != that.mMin) return false;
        if (mMinMs != that.mMinMs) return false;
        if (mMax != that.mMax) return false;
        return mMaxMs == that.mMaxMs;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals; for (5, 15) the result goes 5, then 5155, then
        // 159820, then 4969420.
        int result = mMin;
        result = 31 * result + mMinMs;
        result = 31 * result + mMax;
        result = 31 * result + mMaxMs;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mMin);
        dest.writeInt(this.mMinMs);
        dest.writeInt(this.mMax);
        dest.writeInt(this.mMaxMs);
    }

    protected SvRecordTimeLimit(Parcel in) {
        this.mMin = in.readInt();
        this.mMinMs = in.readInt();
        this.mMax = in.readInt();
        this.mMaxMs = in.readInt();
    }

    public static final Parcelable.Creator<SvRecordTimeLimit> CREATOR = new Parcelable.Creator<SvRecordTimeLimit>() {
        @Override
        public SvRecordTimeLimit createFromParcel(Parcel source) {
            return new SvRecordTimeLimit(source);
        }

        @Override
        public SvRecordTimeLimit[] newArray(int size) {
            return new SvRecordTimeLimit[size];
        }
    };
}
