/*
 * Records counters for one component (create, resume, pause and error counts), a duration in
 * milliseconds, a device text, a level and a nested MetricsEntity, and moves them through a
 * Parcel. The constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.zaltatro.common.app.monitor.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;

public class CompInfo implements Parcelable {
    private String componentName;
    private int createCount;
    private int resumeCount;
    private int pauseCount;
    private int errorCount;
    private long durationMs;
    /**
     * Instances built with the no-arg constructor keep this literal placeholder. Unparceled copies
     * take whatever string was written.
     */
    private String deviceInfo = "deviceInfo";
    private int level;
    private MetricsEntity metrics;

    public CompInfo() {
    }

    protected CompInfo(Parcel in) {
        this.componentName = in.readString();
        this.createCount = in.readInt();
        this.resumeCount = in.readInt();
        this.pauseCount = in.readInt();
        this.errorCount = in.readInt();
        this.durationMs = in.readLong();
        this.deviceInfo = in.readString();
        this.level = in.readInt();
        // writeParcelable records the class name, so this read uses MetricsEntity's class loader
        // to find its CREATOR. A null metrics value written on one side comes back as null.
        this.metrics = in.readParcelable(MetricsEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.componentName);
        dest.writeInt(this.createCount);
        dest.writeInt(this.resumeCount);
        dest.writeInt(this.pauseCount);
        dest.writeInt(this.errorCount);
        dest.writeLong(this.durationMs);
        dest.writeString(this.deviceInfo);
        dest.writeInt(this.level);
        dest.writeParcelable(this.metrics, flags);
    }

    public static final Parcelable.Creator<CompInfo> CREATOR = new Parcelable.Creator<CompInfo>() {
        @Override
        public CompInfo createFromParcel(Parcel source) {
            return new CompInfo(source);
        }

        @Override
        public CompInfo[] newArray(int size) {
            return new CompInfo[size];
        }
    };
}
