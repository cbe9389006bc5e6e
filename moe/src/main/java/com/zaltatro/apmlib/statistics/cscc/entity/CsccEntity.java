/*
 * Holds one stats record and lets it cross a Parcel. The constructor stamps the creation time.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order:
 * config id, time, net-mode flag, domain, then a Bundle holding the params map. After the trip,
 * the callback is null.
 */
package com.zaltatro.apmlib.statistics.cscc.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One stats record for the CSCC manager: its config id, its parameters and the server (domain 1 to
 * 3) it goes to. The callback does not cross a Parcel.
 */
public class CsccEntity implements Parcelable {

    private int configId;
    private long timestamp;
    private HashMap<String, Object> params;
    private boolean ignoreNetmode;
    private int domainType;
    private ICsccCallback callback;

    public CsccEntity(int configId, ICsccCallback callback, HashMap<String, Object> params, boolean ignoreNetmode, int domainType) {
        this.configId = configId;
        this.callback = callback;
        this.params = params;
        this.ignoreNetmode = ignoreNetmode;
        this.domainType = domainType;
        // Taken once here and carried through the Parcel, so the upload reports when the record
        // was made.
        this.timestamp = System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    private CsccEntity(Parcel src) {
        configId = src.readInt();
        timestamp = src.readLong();
        // Booleans travel as int 1 or 0, matching writeToParcel.
        ignoreNetmode = src.readInt() == 1;
        domainType = src.readInt();
        // This class's loader is passed so the Bundle can resolve the classes inside the
        // serialized map while unpacking it.
        Bundle bundle = src.readBundle(getClass().getClassLoader());
        Serializable map = bundle == null ? null : bundle.getSerializable("param");
        // A missing Bundle, or anything other than a HashMap, leaves params null, which the
        // uploader sends as an empty object.
        params = map instanceof HashMap ? (HashMap<String, Object>) map : null;
    }

    public int getConfigId() {
        return configId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Object> getParams() {
        // Returns the held map itself, so a caller's changes alter what gets sent.
        return params;
    }

    public boolean isIgnoreNetmode() {
        return ignoreNetmode;
    }

    public int getDomainType() {
        return domainType;
    }

    public ICsccCallback getCallback() {
        return callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(configId);
        dest.writeLong(timestamp);
        dest.writeInt(ignoreNetmode ? 1 : 0);
        dest.writeInt(domainType);
        Bundle bundle = new Bundle();
        // The whole map goes in as one Serializable under "param", so each of its values must be
        // serializable for the write to succeed.
        bundle.putSerializable("param", params);
        dest.writeBundle(bundle);
    }

    public static final Creator<CsccEntity> CREATOR = new Creator<CsccEntity>() {
        @Override
        public CsccEntity createFromParcel(Parcel source) {
            return new CsccEntity(source);
        }

        @Override
        public CsccEntity[] newArray(int size) {
            return new CsccEntity[size];
        }
    };
}
