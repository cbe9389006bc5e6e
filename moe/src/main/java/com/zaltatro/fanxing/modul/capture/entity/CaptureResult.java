/*
 * Pairs a captured bitmap with a local file path in public, mutable fields that the constructor
 * fills.
 */
package com.zaltatro.fanxing.modul.capture.entity;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 返回截图的bitmap + 本地保存路径
 */

public class CaptureResult implements Marker {

    public CaptureResult(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap bitmap;

    public String path;

}
