/*
 * Base for network-quality samples sent through a Parcel; it writes and reads nothing itself, and
 * its CREATOR always builds a NetQualityData.
 */
package com.zaltatro.apmlib.apm.netquality;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A network-quality sample as it crosses a Parcel; NetQualityData carries the fields.
 */
public abstract class AbsNetQualityData implements Parcelable {

    protected AbsNetQualityData(Parcel src) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AbsNetQualityData> CREATOR = new Parcelable.Creator<AbsNetQualityData>() {
        @Override
        public AbsNetQualityData createFromParcel(Parcel source) {
            return new NetQualityData(source);
        }

        @Override
        public AbsNetQualityData[] newArray(int size) {
            // The array is typed to the base class, so it can hold instances of any subclass.
            return new AbsNetQualityData[size];
        }
    };
}
