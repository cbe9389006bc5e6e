/*
 * Parcelable description of one downloadable resource. digest, url and version come from the
 * parsed config; DyResManager fills in resName and localPath before the item is handed to the
 * downloader.
 */
package com.zaltatro.shortvideoapp.module.dynamicres;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvResItem implements Parcelable, Marker{

    public String digest = "";
    public String url = "";
    public int version = 1;

    public String resName = "";
    public String localPath = "";

    public SvResItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods together.
     */
    protected SvResItem(Parcel in) {
        digest = in.readString();
        url = in.readString();
        version = in.readInt();
        resName = in.readString();
        localPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(digest);
        dest.writeString(url);
        dest.writeInt(version);
        dest.writeString(resName);
        dest.writeString(localPath);
    }

    public static final Creator<SvResItem> CREATOR = new Creator<SvResItem>() {
        @Override
        public SvResItem createFromParcel(Parcel in) {
            return new SvResItem(in);
        }

        @Override
        public SvResItem[] newArray(int size) {
            return new SvResItem[size];
        }
    };

}
