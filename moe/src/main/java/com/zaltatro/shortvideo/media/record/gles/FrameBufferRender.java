package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/** A render that draws into its own frame buffer of the output size and hands on that texture. */
public abstract class FrameBufferRender {
    protected int outputWidth;
    protected int outputHeight;
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private boolean initialized;

    public void init() {
        initProgram();
        initialized = true;
    }

    protected abstract void initProgram();

    protected abstract void releaseProgram();

    public boolean isInitialized() {
        return initialized;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void initCameraFrameBuffer(int width, int height) {
        destroyFramebuffers();
        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        OpenGlUtils.createFrameBuffer(width, height, frameBuffers, frameBufferTextures, 1);
    }

    /** Binds the frame buffer for drawing; false when there is none yet. */
    protected boolean bindFrameBuffer() {
        if (frameBuffers == null) {
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        return true;
    }

    /** Unbinds the frame buffer; the texture it drew into. */
    protected int unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBufferTextures[0];
    }

    public void destroyFramebuffers() {
        if (frameBuffers != null) {
            OpenGlUtils.releaseFrameBuffer(1, frameBuffers, frameBufferTextures);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }

    public void destroy() {
        destroyFramebuffers();
        if (initialized) {
            releaseProgram();
        }
        initialized = false;
    }
}
