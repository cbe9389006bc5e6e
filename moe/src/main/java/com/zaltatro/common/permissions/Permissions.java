/*
 * Holds Manifest permission names in the groups the app asks for; several fields are only aliases.
 */
package com.zaltatro.common.permissions;

import android.Manifest;

/** The runtime permission groups the app asks for. */
public final class Permissions {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This alias is the same array object as STORAGE, not a copy. The arrays stay mutable despite
     * final, so an element changed through one name shows through the other.
     */
    public static final String[] STORAGE_PERMISSIONS = STORAGE;
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CAMERA_PERMISSIONS = CAMERA;
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * MICROPHONE and RECORD_AUDIO both point at the AUDIO array.
     */
    public static final String[] MICROPHONE = AUDIO;
    public static final String[] RECORD_AUDIO = AUDIO;
    public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
}
