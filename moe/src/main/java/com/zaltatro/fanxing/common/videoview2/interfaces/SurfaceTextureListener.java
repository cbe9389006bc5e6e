package com.zaltatro.fanxing.common.videoview2.interfaces;

import android.graphics.SurfaceTexture;

/** Told of the SurfaceTexture that a video renderer draws from, once its GL surface exists. */
public interface SurfaceTextureListener {
    void onSurfaceTexture(SurfaceTexture surfaceTexture);
}
