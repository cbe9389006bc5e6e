/*
 * Adds a trimmed range (start, end, source duration) to a video material picked from local media,
 * and carries it through an Android Parcel. The MaterialItem constructor fills the link and the
 * three range values. writeToParcel lets the parent write its fields first and then appends the
 * three longs; the Parcel constructor reads them back in the same order.
 */
package com.zaltatro.material.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

public class LocalVideoMaterialEntity extends VideoMaterialEntity implements Parcelable, Marker {

    /**
     * These three fields hide the same-named fields of VideoMaterialEntity, so code holding a
     * VideoMaterialEntity reference reads and writes the parent's copies, not these.
     */
    public long startTime;
    public long endTime;
    public long sourceDuration;

    public LocalVideoMaterialEntity() {

    }

    /**
     * Unlike the parent's MaterialItem constructor, this runs the no-arg super constructor, so
     * isLocal stays false and firstFrameImg stays null.
     */
    public LocalVideoMaterialEntity(MaterialItem item) {
        this.link = MaterialPathResolver.getPath(AppFacade.getApplication(), item.getContentUri());
        this.startTime = item.startTime;
        this.endTime = item.endTime;
        this.sourceDuration = item.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.sourceDuration);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * super(in) must consume the parent's fields first so the cursor sits on the three longs that
     * writeToParcel appended after them.
     */
    protected LocalVideoMaterialEntity(Parcel in) {
        super(in);
        this.sourceDuration = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Creator<LocalVideoMaterialEntity> CREATOR = new Creator<LocalVideoMaterialEntity>() {
        @Override
        public LocalVideoMaterialEntity createFromParcel(Parcel source) {
            return new LocalVideoMaterialEntity(source);
        }

        @Override
        public LocalVideoMaterialEntity[] newArray(int size) {
            return new LocalVideoMaterialEntity[size];
        }
    };
}
