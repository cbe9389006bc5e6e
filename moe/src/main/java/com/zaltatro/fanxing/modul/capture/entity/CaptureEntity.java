/*
 * Carries two bitmaps, one named video and one named gift, through plain getters and setters. It
 * does no copying or recycling, so whoever sets a bitmap still owns it.
 */
package com.zaltatro.fanxing.modul.capture.entity;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 传递图片的bitmap
 */

public class CaptureEntity implements Marker {

    private Bitmap videoBitmap;
    private Bitmap giftBitmap;

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public Bitmap getGiftBitmap() {
        return giftBitmap;
    }

    public void setGiftBitmap(Bitmap giftBitmap) {
        this.giftBitmap = giftBitmap;
    }
}
