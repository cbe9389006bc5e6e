/*
 * Aggregates frame statistics: total, jank and big-jank frame counts, CPU and memory usage, and a
 * list of per-frame entries, each with an index and an array of long times. The outer list is
 * written with writeTypedList, which stores no class names, and rebuilt with createTypedArrayList
 * through FMetricEntity.CREATOR. Both classes must therefore keep their read and write orders
 * aligned.
 */
package com.zaltatro.common.app.monitor.component.metrics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MetricsEntity implements Parcelable {

    private int totalFrames;
    private int jankFrames;
    private int bigJankFrames;
    private float cpuUsage;
    private float memoryUsage;
    private List<FMetricEntity> frameEntities;

    public MetricsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalFrames);
        dest.writeInt(this.jankFrames);
        dest.writeInt(this.bigJankFrames);
        dest.writeFloat(this.cpuUsage);
        dest.writeFloat(this.memoryUsage);
        // writeTypedList writes the list length and then each element's own fields. A null list is
        // written as length -1.
        dest.writeTypedList(this.frameEntities);
    }

    protected MetricsEntity(Parcel in) {
        this.totalFrames = in.readInt();
        this.jankFrames = in.readInt();
        this.bigJankFrames = in.readInt();
        this.cpuUsage = in.readFloat();
        this.memoryUsage = in.readFloat();
        // Returns null when the stored length is -1. Otherwise it builds each element with
        // FMetricEntity.CREATOR, in list order.
        this.frameEntities = in.createTypedArrayList(FMetricEntity.CREATOR);
    }

    public static final Parcelable.Creator<MetricsEntity> CREATOR = new Parcelable.Creator<MetricsEntity>() {
        @Override
        public MetricsEntity createFromParcel(Parcel source) {
            return new MetricsEntity(source);
        }

        @Override
        public MetricsEntity[] newArray(int size) {
            return new MetricsEntity[size];
        }
    };

    /**
     * One frame record, with its index and an array of times. Parceled as an int, followed by a
     * length-prefixed long array.
     */
    public static class FMetricEntity implements Parcelable {
        public int frameIndex;
        public long[] frameTimes;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.frameIndex);
            // writeLongArray stores the length first, so arrays of any size round-trip. A null
            // array is stored as -1, and createLongArray turns that back into null.
            dest.writeLongArray(this.frameTimes);
        }

        public FMetricEntity() {
        }

        protected FMetricEntity(Parcel in) {
            this.frameIndex = in.readInt();
            this.frameTimes = in.createLongArray();
        }

        public static final Parcelable.Creator<FMetricEntity> CREATOR = new Parcelable.Creator<FMetricEntity>() {
            @Override
            public FMetricEntity createFromParcel(Parcel source) {
                return new FMetricEntity(source);
            }

            @Override
            public FMetricEntity[] newArray(int size) {
                return new FMetricEntity[size];
            }
        };
    }
}
