package com.zaltatro.shortvideo.media.player.listener;

import android.graphics.SurfaceTexture;

/** Told when the edit view's surface shows a new frame. */
public interface OnSurfaceTextureUpdatedListener {
    void onSurfaceTextureUpdated(SurfaceTexture surface);
}
