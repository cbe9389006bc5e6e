package com.zaltatro.fanxing.modul.auth.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * One kind of identity document a real-name check accepts: its code and the name shown.
 */
public class IdentityTypeEntity implements Marker {
    private int typeCode;
    private String typeName;

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
