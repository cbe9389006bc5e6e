package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.zaltatro.fanxing.common.videoview2.interfaces.SurfaceTextureListener;
import com.zaltatro.fanxing.common.videoview2.interfaces.VideoSurfaceCallback;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a video's frames on a GLSurfaceView: once its GL surface exists it makes an external texture
 * with a SurfaceTexture on it, hands that to its host view and listener (a player renders into it),
 * and draws the newest frame over the whole view each time.
 */
class VideoRenderer implements GLSurfaceView.Renderer {

    private final Context context;
    private VideoSurfaceCallback surfaceCallback;
    private SurfaceTextureListener surfaceTextureListener;
    private SurfaceTexture surfaceTexture;
    private FullFrameRect frameRect;
    private int textureId;
    private final float[] transform = new float[16];

    VideoRenderer(Context context) {
        this.context = context;
    }

    public void setSurfaceCallback(VideoSurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    public void setSurfaceTextureListener(SurfaceTextureListener surfaceTextureListener) {
        this.surfaceTextureListener = surfaceTextureListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        textureId = OpenGlUtils.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT), false);
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceTexture(surfaceTexture);
        }
        // The host view may listen itself; it is told once.
        if (surfaceTextureListener != null && surfaceTextureListener != surfaceCallback) {
            surfaceTextureListener.onSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        frameRect.drawFrame(textureId, transform);
    }
}
