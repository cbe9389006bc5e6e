/*
 * Draws a 2D texture onto the window surface with an identity matrix and a full-surface quad. init
 * builds the shader program once and needs a current GL context. onDrawFrame does nothing before
 * init, and destroy frees the program so init can build it again.
 */
package com.zaltatro.shortvideo.media.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

/** Draws a 2D texture over the whole current surface. */
public class ImageInputRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram program;

    public void init() {
        if (program == null) {
            program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }
    }

    public void onDrawFrame(int textureId, int width, int height) {
        if (program == null) {
            return;
        }
        // Binding framebuffer 0 sends the draw to the window surface, not to any offscreen target
        // that is still bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        program.draw(textureId, IDENTITY, OpenGlUtils.VERTEXCOORD_BUFFER, OpenGlUtils.TEXTURECOORD_BUFFER);
    }

    public void destroy() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
