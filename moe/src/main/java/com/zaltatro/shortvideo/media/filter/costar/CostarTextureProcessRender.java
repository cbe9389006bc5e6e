package com.zaltatro.shortvideo.media.filter.costar;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.FrameBufferRender;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/** Draws the camera picture at the co-star size and reads its RGBA pixels back. */
public class CostarTextureProcessRender extends FrameBufferRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram program;

    public void initGLResource(int width, int height) {
        init();
        onOutputSizeChanged(width, height);
        initCameraFrameBuffer(width, height);
    }

    @Override
    protected void initProgram() {
        program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
    }

    /**
     * Draws the texture (with the given quad and coordinates, or the full straight ones when null)
     * and fills rgba with its pixels; the texture drawn into.
     */
    public int onDrawToTexture(int texture, FloatBuffer vertices, FloatBuffer textureCoords, ByteBuffer rgba) {
        if (!isInitialized() || !bindFrameBuffer()) {
            return texture;
        }
        program.draw(texture, IDENTITY, vertices != null ? vertices : OpenGlUtils.VERTEXCOORD_BUFFER,
                textureCoords != null ? textureCoords : OpenGlUtils.TEXTURECOORD_BUFFER);
        if (rgba != null) {
            rgba.position(0);
            GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        }
        return unbindFrameBuffer();
    }

    public void destroyGLResource() {
        destroy();
    }

    @Override
    protected void releaseProgram() {
        program.release();
        program = null;
    }
}
