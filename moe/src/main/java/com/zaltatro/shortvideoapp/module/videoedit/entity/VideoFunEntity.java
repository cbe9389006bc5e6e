/*
 * Describes one selectable function entry: a label, a normal and a selected icon resource, a type
 * code and an enabled flag. It can be parcelled to pass between components.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class VideoFunEntity implements Parcelable, Marker {
    public String name;
    public int iconRes;
    public int iconSelectedRes;
    public int type;
    public boolean isEnabled = true;

    public VideoFunEntity(int iconRes,int iconSelectedRes, String name,int type) {
        this.iconRes = iconRes;
        this.iconSelectedRes = iconSelectedRes;
        this.name = name;
        this.type = type;
    }

    /**
     * Leaves iconSelectedRes at 0.
     */
    public VideoFunEntity(int iconRes, String name,int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    /**
     * Reads name, both icons and type in the order writeToParcel writes them. isEnabled is not in
     * the parcel, so the field initializer makes every restored entry start enabled.
     */
    protected VideoFunEntity(Parcel in) {
        name = in.readString();
        iconRes = in.readInt();
        iconSelectedRes = in.readInt();
        type = in.readInt();
    }

    public static final Creator<VideoFunEntity> CREATOR = new Creator<VideoFunEntity>() {
        @Override
        public VideoFunEntity createFromParcel(Parcel in) {
            return new VideoFunEntity(in);
        }

        @Override
        public VideoFunEntity[] newArray(int size) {
            return new VideoFunEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(iconRes);
        parcel.writeInt(iconSelectedRes);
        parcel.writeInt(type);
    }
}
