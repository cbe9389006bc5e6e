package com.zaltatro.shortvideoapp.module.ugc;

import java.util.List;

/**
 * Takes what a scan of the device's media found, and whether the app could read the storage at all.
 */
public interface UgcMediaScanListener<T> {
    void onScanResult(List<T> data, boolean hasStoragePermissions);
}
