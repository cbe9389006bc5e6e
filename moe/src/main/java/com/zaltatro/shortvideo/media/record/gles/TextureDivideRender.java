/*
 * Draws two 2D textures into the frame buffer of FrameBufferRender as one picture split at a
 * vertical line: fragments whose texture x lies below dividePercent take the first texture, the
 * rest the second. The caller runs init to compile the program and sets the output size and frame
 * buffer with onOutputSizeChanged and initCameraFrameBuffer before onDrawToTexture; until both
 * exist the first texture passes through unchanged. The result is the frame buffer's texture,
 * which can be drawn or filtered further.
 */
package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Shows two filtered pictures split side by side, for sliding between filters: left of the
 * divide (a share of the width) the first texture, right of it the second.
 */
public class TextureDivideRender extends FrameBufferRender {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";
    /**
     * The split is on the texture x coordinate, so with coordinates running 0..1 across the quad a
     * divide of 0.3 shows the first texture on the left 30% and the second on the rest.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform sampler2D sTexture2;\n"
            + "uniform float uDivide;\n"
            + "void main() {\n"
            + "    gl_FragColor = vTextureCoord.x < uDivide ? texture2D(sTexture, vTextureCoord)\n"
            + "            : texture2D(sTexture2, vTextureCoord);\n"
            + "}\n";

    private int program = -1;
    private float dividePercent = 0.5f;

    public void setDividePercent(float percent) {
        // Kept within 0..1: 1.4 becomes 1 (all first texture) and -0.2 becomes 0 (all second
        // texture).
        dividePercent = Math.max(0f, Math.min(1f, percent));
    }

    @Override
    protected void initProgram() {
        program = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Draws the split picture into the frame buffer; its texture (the first one without a buffer). */
    public int onDrawToTexture(int firstTexture, int secondTexture) {
        // Without a compiled program or a frame buffer the first texture comes back unchanged, so
        // the caller still has a picture to show.
        if (!isInitialized() || !bindFrameBuffer()) {
            return firstTexture;
        }
        GLES20.glUseProgram(program);
        // The locations are looked up again on each draw rather than kept.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The first texture is on unit 0 and the second on unit 1, and each sampler uniform is
        // pointed at its unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture2"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uDivide"), dividePercent);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unit 0 is made active again, so later code that binds a texture without choosing a unit
        // binds it there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
        // Unbinding gives back the texture the split picture was drawn into.
        return unbindFrameBuffer();
    }

    @Override
    protected void releaseProgram() {
        GLES20.glDeleteProgram(program);
        // -1 marks that no program exists until init compiles one again.
        program = -1;
    }
}
