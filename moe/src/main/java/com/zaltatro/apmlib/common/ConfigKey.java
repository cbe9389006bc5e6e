/*
 * Parcelable string key whose equality and hash come from the string alone. Null is stored as the
 * empty string, so those methods never see null.
 */
package com.zaltatro.apmlib.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigKey implements Parcelable {
    public final String key;

    public ConfigKey(String key) {
        // Null becomes the empty string, which lets hashCode and equals call methods on key
        // without null checks.
        if (key == null) {
            this.key = "";
        } else {
            this.key = key;
        }
    }


    @Override
    public String toString() {
        return this.key;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ConfigKey) {
            ConfigKey oo = (ConfigKey) obj;
            return this.key.equals(oo.key);
        } else {
            // For null or any other type this is identity comparison, which is false here.
            return super.equals(obj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
    }

    /**
     * Raw Creator whose createFromParcel and newArray forward to the typed helpers. Reading one
     * string mirrors the single writeString in writeToParcel.
     */
    public static final Creator<ConfigKey> CREATOR = new Creator() {
        public ConfigKey[] newConfigKeyArray(int size) {
            return new ConfigKey[size];
        }

        public ConfigKey fromParcel(Parcel source) {
            return new ConfigKey(source.readString());
        }


        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newConfigKeyArray(i);
        }
    };
}
