package com.zaltatro.shortvideoapp.widget;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A texture view's surface listener that does nothing, for callers that only want some of its calls.
 * A destroyed surface is released by the view (true).
 */
public class SurfaceTextureListenerAdapter implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
