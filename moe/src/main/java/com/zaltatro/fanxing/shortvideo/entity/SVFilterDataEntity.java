/*
 * Holds one filter entry with per-platform identity strings, an image, a name, a strength and a
 * model string, and moves it through a Parcel. Both Parcel paths handle the six fields in one
 * shared order, so adding a field means changing writeToParcel and the Parcel constructor
 * together.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVFilterDataEntity implements Parcelable, Marker {

    private String android_identity = "";
    private String img = "";
    private String ios_identity = "";
    /**
     * Unlike the other strings, name has no default and stays null until set, unless the name
     * constructor or a Parcel supplies it.
     */
    private String name;
    /**
     * Default strength, kept unless the Parcel constructor or setAndroid_strength replaces it.
     */
    private float android_strength = 0.5F;
    private String model = "";

    /**
     * The field order matches writeToParcel. The model field is written and read last.
     */
    protected SVFilterDataEntity(Parcel in) {
        // Field initializers run first, but each read here replaces them, so a null written by
        // writeToParcel comes back as null rather than the empty default.
        android_identity = in.readString();
        img = in.readString();
        ios_identity = in.readString();
        name = in.readString();
        android_strength = in.readFloat();
        model = in.readString();
    }

    /**
     * Only name is set; the other fields keep their initial values, for example strength 0.5 and
     * empty strings.
     */
    public SVFilterDataEntity(String name) {
        this.name = name;
    }

    public String getAndroid_identity() {
        return android_identity;
    }

    public void setAndroid_identity(String android_identity) {
        this.android_identity = android_identity;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIos_identity() {
        return ios_identity;
    }

    public void setIos_identity(String ios_identity) {
        this.ios_identity = ios_identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getAndroid_strength() {
        return android_strength;
    }

    public void setAndroid_strength(float android_strength) {
        this.android_strength = android_strength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.android_identity);
        dest.writeString(this.img);
        dest.writeString(this.ios_identity);
        dest.writeString(this.name);
        dest.writeFloat(this.android_strength);
        dest.writeString(this.model);
    }

    public static final Creator<SVFilterDataEntity> CREATOR = new Creator<SVFilterDataEntity>() {

        @Override
        public SVFilterDataEntity createFromParcel(Parcel in) {
            return new SVFilterDataEntity(in);
        }

        @Override
        public SVFilterDataEntity[] newArray(int size) {
            return new SVFilterDataEntity[size];
        }
    };
}
