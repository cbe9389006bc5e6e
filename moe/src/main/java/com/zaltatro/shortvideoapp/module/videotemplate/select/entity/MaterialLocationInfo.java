/*
 * Holds one media item's metadata: file type, latitude and longitude, street and city text, a date
 * value, a rotation degree, pixel size and a flag for whether location data exists. It can be
 * passed between Android components as a Parcel or written with Java serialization. Parceling
 * depends on the Parcel constructor reading the ten fields in the same sequence that writeToParcel
 * writes them.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.io.Serializable;

public class MaterialLocationInfo implements Parcelable, Marker, Serializable {

    public int fileType;
    public double latitudeValue = 0D; //纬度
    public double longitudeValue = 0D; //经度
    public String streetName; //地址
    public String cityName; //城市
    public long date = 0L;
    public int degree; //角度
    public boolean hasLocationInfo;//是否有定位信息
    public int width;
    public int height;

    public MaterialLocationInfo() {
    }

    /**
     * Reads the fields in writeToParcel's exact order. hasLocationInfo is read last here even
     * though it is declared before width and height, so any reorder or new field must change both
     * methods together or values land in the wrong fields.
     */
    protected MaterialLocationInfo(Parcel in) {
        fileType = in.readInt();
        latitudeValue = in.readDouble();
        longitudeValue = in.readDouble();
        streetName = in.readString();
        cityName = in.readString();
        date = in.readLong();
        degree = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        hasLocationInfo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileType);
        dest.writeDouble(latitudeValue);
        dest.writeDouble(longitudeValue);
        dest.writeString(streetName);
        dest.writeString(cityName);
        dest.writeLong(date);
        dest.writeInt(degree);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (hasLocationInfo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<MaterialLocationInfo> CREATOR = new Creator<MaterialLocationInfo>() {
        @Override
        public MaterialLocationInfo createFromParcel(Parcel in) {
            return new MaterialLocationInfo(in);
        }

        @Override
        public MaterialLocationInfo[] newArray(int size) {
            return new MaterialLocationInfo[size];
        }
    };
}
