/*
 * Holds one imported clip (image or video) with its source path, processed paths, trim times,
 * display duration, rotation and loop count. convertMaterialItem builds one from a picker item: it
 * resolves a file path, chooses a default display duration, reads image rotation and probes the
 * source length when the item carries none. BeatUtils later sets loopCount from duration and
 * sourceDuration. writeToParcel and updateFrom move the fields in one fixed order, so a field
 * added to one must be added to the other at the same position.
 */
package com.zaltatro.shortvideoapp.module.videotemplate;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

/**
 * Description:导入的素材
 */

public class ImportMaterial implements Parcelable, Marker {
    public Uri uri;
    public String originalPath;//原始素材路径
    public String mergePath;//素材处理后的路径
    public String canvasMergePath;
    public long startTime;//开始时间
    public long endTime;//结束时间
    /**
     * Display time in milliseconds. 5000 only holds for instances made with the no-arg
     * constructor, because convertMaterialItem always overwrites it.
     */
    public long duration = 5 * 1000;//显示时长
    /**
     * Length of the source media in milliseconds. BeatUtils.computeLoopCount treats values of 100
     * or less as too short to loop.
     */
    public long sourceDuration = 0;//视频，音频时长
    public boolean isImageType;//图片类型
    public int angle;//图片方向
    /**
     * Ratio of display time to source length, set by BeatUtils.computeLoopCount. 0 means the clip
     * is not looped.
     */
    public float loopCount;

    public ImportMaterial() {

    }

    /**
     * A duration of 0 means no beat interval was available. Images then get 2000 ms and videos get
     * 3000 ms; any other value is kept as given, for example 600 stays 600.
     */
    public static ImportMaterial convertMaterialItem(MaterialItem materialItem, long duration) {
        String filePath = MaterialPathResolver.getPath(AppFacade.getApplication(), materialItem.uri);
        ImportMaterial material = new ImportMaterial();
        material.uri = materialItem.uri;
        material.originalPath = filePath;
        material.isImageType = materialItem.isImage();
        if (duration == 0L) {
            if (material.isImageType) {
                duration = 2 * 1000;
            } else {
                duration = 3 * 1000;
            }
        }
        material.duration = duration;
        // Rotation is read only for images; videos keep angle 0.
        if (material.isImageType) {
            material.angle = ImageUtils.getRotation(material.originalPath);
        }
        material.startTime = materialItem.startTime;
        material.endTime = materialItem.endTime;
        // Only a video whose item has no duration is probed. An image keeps materialItem.duration,
        // even when that is 0.
        if (materialItem.duration == 0 && !materialItem.isImage()) {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(filePath);
            if (mediaInfo != null) {
                // The cast to long drops any fraction of the probed duration.
                material.sourceDuration = (long) mediaInfo.duration;
            } else {
                // If the probe fails, the display duration stands in as the source length. For
                // example, a video passed with duration 0 gets sourceDuration 3000, so
                // computeLoopCount later sets loopCount to 0.
                material.sourceDuration = duration;
            }
        } else {
            material.sourceDuration = materialItem.duration;
        }
        return material;
    }

    @Override
    public String toString() {
        return "ImportMaterial{" +
                ", originalPath='" + originalPath + '\'' +
                ", mergePath='" + mergePath + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", sourceDuration=" + sourceDuration +
                ", isImageType=" + isImageType +
                ", angle=" + angle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // canvasMergePath and loopCount come last in the write order, after angle, and updateFrom
        // reads them in the same position.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.originalPath);
        dest.writeString(this.mergePath);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.duration);
        dest.writeLong(this.sourceDuration);
        dest.writeByte(this.isImageType ? (byte) 1 : (byte) 0);
        dest.writeInt(this.angle);
        dest.writeString(this.canvasMergePath);
        dest.writeFloat(this.loopCount);
    }

    /**
     * Kept apart from the constructor so an already created instance can be refilled from a
     * parcel.
     */
    protected void updateFrom(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.originalPath = in.readString();
        this.mergePath = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();
        this.sourceDuration = in.readLong();
        this.isImageType = in.readByte() != 0;
        this.angle = in.readInt();
        this.canvasMergePath = in.readString();
        this.loopCount = in.readFloat();
    }

    protected ImportMaterial(Parcel in) {
        updateFrom(in);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which delegates to updateFrom.
     */
    public static final Creator<ImportMaterial> CREATOR = new Creator<ImportMaterial>() {
        @Override
        public ImportMaterial createFromParcel(Parcel source) {
            return new ImportMaterial(source);
        }

        @Override
        public ImportMaterial[] newArray(int size) {
            return new ImportMaterial[size];
        }
    };
}
