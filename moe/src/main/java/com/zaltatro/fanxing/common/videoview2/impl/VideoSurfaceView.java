/*
 * GLSurfaceView that draws through a VideoRenderer on an OpenGL ES 2.0 context and receives the
 * renderer's SurfaceTexture through VideoSurfaceCallback.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.zaltatro.fanxing.common.videoview2.interfaces.VideoSurfaceCallback;

class VideoSurfaceView extends GLSurfaceView implements VideoSurfaceCallback {

    protected VideoRenderer renderer;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context version is set before setRenderer, which starts the GL thread and creates
        // the context.
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer(context);
        renderer.setSurfaceCallback(this);
        setRenderer(renderer);
    }

    @Override
    public void onResume() {
        Log.d("VideoSurfaceView", "=== onResume ===");
        super.onResume();
    }

    @Override
    public void onSurfaceTexture(SurfaceTexture surfaceTexture) {
    }
}
