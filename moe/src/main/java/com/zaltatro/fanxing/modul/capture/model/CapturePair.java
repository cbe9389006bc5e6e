/*
 * Bundles a bitmap and a path string in public fields, like CaptureResult but without the Marker
 * interface.
 */
package com.zaltatro.fanxing.modul.capture.model;

import android.graphics.Bitmap;

public class CapturePair {

    public CapturePair(Bitmap bmp, String path) {
        bitmap = bmp;
        this.path = path;
    }
    public Bitmap bitmap;
    public String path;
}
