/*
 * Carries one monitoring item's settings across Android Parcel boundaries: name, type, priority,
 * several on/off flags and a sampling percentage. writeToParcel and the Parcel constructor must
 * handle fields in the same order, and CREATOR routes createFromParcel to that constructor, so
 * reading back depends on that pairing. Only type has a getter. toString prints type, the four
 * later flags and the percentage, but not name, priority or enabled.
 */
package com.zaltatro.apmlib.apm;

import android.os.Parcel;
import android.os.Parcelable;

public class ApmDataEnum implements Parcelable {

	private String name;
    private int type;
    private int priority;
    private boolean enabled;
    //是否需要静态延时时间数据
    private boolean needStaticDelayTime;
    //是否需要静态加载时间数据
    private boolean needStaticLoadTime;
    //是否需要自动设定EndTime
    private boolean needAutoSetEndTime;

    //是否需要静态自动上报
    private boolean autoSendStatic;
    //采集百分比
    private float pickupPercent = -1;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any non-zero flag byte
     * reads back as true. Reordering either side shifts every later field.
     */
    protected ApmDataEnum(Parcel in) {
        name = in.readString();
        type = in.readInt();
        priority = in.readInt();
        enabled = in.readByte() != 0;
        needStaticDelayTime = in.readByte() != 0;
        needStaticLoadTime = in.readByte() != 0;
        needAutoSetEndTime = in.readByte() != 0;
        autoSendStatic = in.readByte() != 0;
        // The -1 field default is overwritten here by whatever float was written.
        pickupPercent = in.readFloat();
    }

    public int getType() {
        return type;
    }

	@Override
	public String toString() {
		return "mType " + getType() + "; mNeedStaticDelayTime " + needStaticDelayTime + "; mNeedStaticLoadTime " + needStaticLoadTime + "; mAutoSendStatic " + autoSendStatic+ "; mNeedAutoSetEndTime " + needAutoSetEndTime + "; mPickupPercent " + pickupPercent;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes name, type, priority, then the five flags as bytes in field order, then a float.
		parcel.writeString(name);
		parcel.writeInt(type);
		parcel.writeInt(priority);
		parcel.writeByte((byte) (enabled ? 1 : 0));
		parcel.writeByte((byte) (needStaticDelayTime ? 1 : 0));
		parcel.writeByte((byte) (needStaticLoadTime ? 1 : 0));
		parcel.writeByte((byte) (needAutoSetEndTime ? 1 : 0));
		parcel.writeByte((byte) (autoSendStatic ? 1 : 0));
		parcel.writeFloat(pickupPercent);
	}

	/**
	 * Required by the Parcelable contract; newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Creator<ApmDataEnum> CREATOR = new Creator<ApmDataEnum>() {
		@Override
		public ApmDataEnum createFromParcel(Parcel parcel) {
			return createEntity(parcel);
		}

		@Override
		public ApmDataEnum[] newArray(int i) {
			return newEntityArray(i);
		}

        public ApmDataEnum createEntity(Parcel in) {
			return new ApmDataEnum(in);
		}

        public ApmDataEnum[] newEntityArray(int size) {
			return new ApmDataEnum[size];
		}
	};
}
