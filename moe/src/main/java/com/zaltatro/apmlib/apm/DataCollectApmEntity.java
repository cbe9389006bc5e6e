/*
 * Parcelable record of an integer type, a count and a String-to-String extras map. writeToParcel
 * writes type, count and then the map, and the protected constructor reads them back in that
 * order. CREATOR exposes that constructor to the framework.
 */
package com.zaltatro.apmlib.apm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class DataCollectApmEntity implements Parcelable {
	private int type = 0;
	private int count;
	private HashMap<String, String> extras = new HashMap<>();

    protected DataCollectApmEntity(Parcel in) {
        type = in.readInt();
        count = in.readInt();
        // Fills the already allocated extras map in place instead of replacing it, passing the
        // class loader of HashMap's class.
        in.readMap(extras, extras.getClass().getClassLoader());
    }

    public static final Creator<DataCollectApmEntity> CREATOR = new Creator<DataCollectApmEntity>() {
        @Override
        public DataCollectApmEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public DataCollectApmEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DataCollectApmEntity createEntity(Parcel in) {
            return new DataCollectApmEntity(in);
        }

        public DataCollectApmEntity[] newEntityArray(int size) {
            return new DataCollectApmEntity[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeMap(extras);
	}

}
