/*
 * Wraps a decoder's output target. setup() makes an external texture on the current GL context and
 * wraps it in a SurfaceTexture and a Surface; the Surface goes to a decoder, and on the GL thread
 * updateTexImage latches each new frame, with getTransformMatrix giving the matrix that frame must
 * be sampled with. release() frees the Surface, the SurfaceTexture and the texture, in that order,
 * and resets the fields.
 */
package com.zaltatro.shortvideo.media.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * A decoder's output target: an external (OES) texture with its SurfaceTexture and Surface.
 * setup() runs on the GL thread that samples it.
 */
public class InputSurface {
    /**
     * -1 marks no texture, so release deletes only a texture that setup made.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public void setup() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture is bound to this texture name, so frames the decoder writes to the
        // Surface land in it.
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureId() {
        return textureId;
    }

    /** Latches the newest frame into the texture. */
    public void updateTexImage() {
        // Must run on the thread whose GL context owns the texture.
        surfaceTexture.updateTexImage();
    }

    public void getTransformMatrix(float[] matrix) {
        // The matrix can change from frame to frame, so read it after each updateTexImage.
        surfaceTexture.getTransformMatrix(matrix);
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
