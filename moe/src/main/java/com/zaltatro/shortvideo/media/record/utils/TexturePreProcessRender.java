package com.zaltatro.shortvideo.media.record.utils;

import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.FrameBufferRender;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.nio.FloatBuffer;

/** Turns the camera's external texture into an upright 2D texture (rotation and mirror in the coordinates). */
public class TexturePreProcessRender extends FrameBufferRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram program;

    @Override
    protected void initProgram() {
        program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
    }

    /**
     * The camera picture is drawn at the image size into the frame buffer, whatever the display's
     * size; the screen render scales it.
     */
    public void onDisplaySizeChanged(int width, int height) {
    }

    /** Draws the camera texture with the given texture coordinates; the 2D texture (the input without a buffer). */
    public int onDrawToTexture(int cameraTexture, FloatBuffer textureCoords) {
        if (!isInitialized() || !bindFrameBuffer()) {
            return cameraTexture;
        }
        program.draw(cameraTexture, IDENTITY, OpenGlUtils.VERTEXCOORD_BUFFER, textureCoords);
        return unbindFrameBuffer();
    }

    @Override
    protected void releaseProgram() {
        program.release();
        program = null;
    }
}
