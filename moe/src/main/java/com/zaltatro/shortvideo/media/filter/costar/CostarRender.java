/*
 * Shows co-star RGBA frames in a GLSurfaceView that redraws only on request. onCostarData runs on
 * the producer's thread; it copies each frame into a private direct buffer under frameLock and
 * asks for a render. onDrawFrame runs on the GL thread; it uploads that buffer into a texture
 * under the same lock and draws it across the whole view.
 */
package com.zaltatro.shortvideo.media.filter.costar;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Shows the camera's co-star frames (RGBA, from the recorder) on their own GL view. */
public class CostarRender implements CostarDataCallback, GLSurfaceView.Renderer {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final GLSurfaceView surfaceView;
    private final Object frameLock = new Object();
    private ByteBuffer frame;
    private int frameWidth;
    private int frameHeight;
    private Texture2dProgram program;
    private int texture = -1;
    private int viewWidth;
    private int viewHeight;

    public CostarRender(Context context, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // The client version is set before setRenderer, the order GLSurfaceView requires.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onCostarData(ByteBuffer rgba, int width, int height) {
        synchronized (frameLock) {
            // The buffer only grows. For example, a 720x1280 frame needs 3,686,400 bytes, and a
            // later 360x640 frame (921,600 bytes) reuses that larger buffer.
            if (frame == null || frame.capacity() < rgba.capacity()) {
                frame = ByteBuffer.allocateDirect(rgba.capacity());
            }
            // Both positions are reset so the whole source is copied from its start. frame is then
            // rewound so glTexImage2D reads from byte 0.
            rgba.position(0);
            frame.position(0);
            frame.put(rgba);
            frame.position(0);
            frameWidth = width;
            frameHeight = height;
        }
        // The render request is made outside the lock. In RENDERMODE_WHEN_DIRTY the view redraws
        // on such requests instead of continuously.
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The program and texture are made here, where the GL context exists; texture stays -1
        // until then.
        program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        texture = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (frameLock) {
            // Nothing is drawn before the first frame arrives.
            if (frame == null) {
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // The texture is specified again with each frame's own size, so frames may change size
            // between draws.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        program.draw(texture, IDENTITY, OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN, OpenGlUtils.TEXTURECOORD_BUFFER);
    }
}
