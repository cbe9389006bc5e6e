/*
 * Describes one canvas background choice for the edited video, with its item type (local image,
 * gauss, recommended image or color, per the constants), a background type, resource id, gauss
 * value, image path, thumbnail and canvas id. It can be built from values, copied field by field
 * with update, duplicated with clone, or sent through a Parcel. For a Parcel, the constructor and
 * writeToParcel share one field order: three ints, the float, then three strings.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class VideoCanvasEntity implements Parcelable, Marker, Cloneable {
    public static final int ITEM_TYPE_COLOR = 4;
    public static final int ITEM_TYPE_GAUSS = 2;
    public static final int ITEM_TYPE_LOCAL_IMAGE = 1;
    public static final int ITEM_TYPE_RECOMMENT_IMAGE = 3;
    public static final Creator<VideoCanvasEntity> CREATOR = new Creator<VideoCanvasEntity>() {
        @Override
        public VideoCanvasEntity createFromParcel(Parcel in) {
            return new VideoCanvasEntity(in);
        }

        @Override
        public VideoCanvasEntity[] newArray(int size) {
            return new VideoCanvasEntity[size];
        }
    };
    public String canvasId = "";
    public int bgType;
    public float gauss;
    public String imagePath;
    public int itemType;
    public int resId;
    public String thumb;

    /**
     * thumb is not a parameter here, so it stays null until update or a parcel sets it. canvasId
     * replaces the empty-string default, so passing null leaves it null.
     */
    public VideoCanvasEntity(int itemType, int bgType, int resId, String path, float gauss, String canvasId) {
        this.itemType = itemType;
        this.bgType = bgType;
        this.resId = resId;
        this.imagePath = path;
        this.gauss = gauss;
        this.canvasId = canvasId;
    }

    protected VideoCanvasEntity(Parcel in) {
        this.itemType = in.readInt();
        this.bgType = in.readInt();
        this.resId = in.readInt();
        this.gauss = in.readFloat();
        this.imagePath = in.readString();
        this.thumb = in.readString();
        this.canvasId = in.readString();
    }

    /**
     * Copies all seven fields, thumb included, from entity. A null entity leaves this one
     * unchanged.
     */
    public void update(VideoCanvasEntity entity) {
        if (entity != null) {
            this.itemType = entity.itemType;
            this.bgType = entity.bgType;
            this.resId = entity.resId;
            this.imagePath = entity.imagePath;
            this.gauss = entity.gauss;
            this.thumb = entity.thumb;
            this.canvasId = entity.canvasId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeInt(this.bgType);
        dest.writeInt(this.resId);
        dest.writeFloat(this.gauss);
        dest.writeString(this.imagePath);
        dest.writeString(this.thumb);
        dest.writeString(this.canvasId);
    }

    @Override
    public String toString() {
        return "VideoCanvasEntity{bgType=" + this.bgType + ", resId=" + this.resId + ", gauss=" + this.gauss + ", imagePath='" + this.imagePath + '\'' + '}';
    }

    @Override
    public VideoCanvasEntity clone() {
        // super.clone copies every field as is, and all fields are primitives or immutable
        // strings, so the copy shares no mutable state with the original. The class implements
        // Cloneable, so Object.clone does not throw here and null is not returned.
        VideoCanvasEntity stu = null;
        try {
            stu = (VideoCanvasEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
