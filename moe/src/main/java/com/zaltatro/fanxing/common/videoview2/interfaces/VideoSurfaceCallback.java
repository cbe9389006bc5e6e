package com.zaltatro.fanxing.common.videoview2.interfaces;

import android.graphics.SurfaceTexture;

/** The view that hosts a video renderer, told of the renderer's SurfaceTexture. */
public interface VideoSurfaceCallback {
    void onSurfaceTexture(SurfaceTexture surfaceTexture);
}
