/*
 * Mutable holder for one photo attached to feedback: its local Uri, its Bitmap, the URL it gets
 * once uploaded, an upload status code and a retry flag. It implements Marker, and every field has
 * a plain getter and setter, so callers drive all state changes; nothing in this class updates the
 * status or the URL by itself.
 */
package com.zaltatro.fanxing.modul.setting.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class FeedbackPhotoInfo implements Marker {

    private Uri localUri;
    private Bitmap bitmap;
    private String photoUrl;
    /**
     * Stays -1 until a caller calls setUploadStatus.
     */
    private int uploadStatus = -1;

    private boolean isRetry = false;

    public FeedbackPhotoInfo(Uri localUri, Bitmap bitmap) {
        this.localUri = localUri;
        this.bitmap = bitmap;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }


    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Bitmap getBitmap() {
        return  bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }
}
