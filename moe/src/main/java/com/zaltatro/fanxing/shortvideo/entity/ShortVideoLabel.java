/*
 * Describes a label by numeric type, id, name and picture URL, with one is-check per type
 * constant, and can be written to and rebuilt from a Parcel.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ShortVideoLabel implements Parcelable, Marker {

    /**
     * Type codes 1 to 6; each is-method compares type against exactly one of these.
     */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_FOCUS = 2;
    public static final int TYPE_NEWS = 3;
    public static final int TYPE_CITY = 4;
    public static final int TYPE_DAY_MV = 5;
    public static final int TYPE_SUB_CATEGORY_MV = 6;
    /**
     * Defaults to 0 with the no-arg constructor, which matches no TYPE_ constant, so every
     * is-method returns false until setType or a Parcel sets it.
     */
    private int type;
    private int id;
    private String name = "";
    private String picUrl = "";

    public boolean isSubCategoryMv() {
        return type == TYPE_SUB_CATEGORY_MV;
    }

    public boolean isDayMv() {
        return type == TYPE_DAY_MV;
    }

    public boolean isHotMv() {
        return type == TYPE_HOT;
    }

    public boolean isFocusMv() {
        return type == TYPE_FOCUS;
    }

    public boolean isNewsMv() {
        return type == TYPE_NEWS;
    }

    public boolean isCityMv() {
        return type == TYPE_CITY;
    }

    public ShortVideoLabel() {}

    /**
     * Leaves id at 0 and picUrl empty; for example (TYPE_CITY, name) makes isCityMv true.
     */
    public ShortVideoLabel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, id, name, picUrl must match the Parcel constructor below, which reads
        // two ints and then two strings.
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
    }

    /**
     * A null string written for name or picUrl is read back as null, overriding the empty-string
     * defaults.
     */
    protected ShortVideoLabel(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<ShortVideoLabel> CREATOR = new Parcelable.Creator<ShortVideoLabel>() {
        @Override
        public ShortVideoLabel createFromParcel(Parcel source) {
            return new ShortVideoLabel(source);
        }

        @Override
        public ShortVideoLabel[] newArray(int size) {
            return new ShortVideoLabel[size];
        }
    };
}
