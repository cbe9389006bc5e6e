/*
 * Compiles a GLES 2 program that draws one texture over a quad, passing the texture coordinates
 * through a 4x4 matrix. The type chooses the sampler: an external OES texture for camera or
 * decoder frames, or an ordinary 2D texture. The constructor needs a current GL context and looks
 * the attribute and uniform locations up once; draw binds the program and texture, draws a
 * 4-vertex strip and unbinds both again; release deletes the program.
 */
package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;

import java.nio.FloatBuffer;

/** A GLES 2 program that draws a 2D or external (camera, decoder) texture through a texture matrix. */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * Each texture coordinate is multiplied by uTexMatrix, so an identity matrix leaves it as
     * given.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_BODY =
            "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private final int textureTarget;
    private int program;
    private final int positionLocation;
    private final int textureCoordLocation;
    private final int texMatrixLocation;

    public Texture2dProgram(ProgramType type) {
        boolean external = type == ProgramType.TEXTURE_EXT;
        textureTarget = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        // The external variant puts the extension directive first, as samplerExternalOES needs the
        // GL_OES_EGL_image_external extension.
        String fragment = (external ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n" : "precision mediump float;\nuniform sampler2D sTexture;\n")
                + FRAGMENT_BODY;
        program = OpenGLUtils.loadProgram(VERTEX_SHADER, fragment);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** Draws the texture over the quad given as 2D vertex and texture coordinates (a 4-vertex strip). */
    public void draw(int textureId, float[] texMatrix, FloatBuffer vertices, FloatBuffer textureCoords) {
        GLES20.glUseProgram(program);
        // The texture goes on unit 0; sTexture is never set here and so keeps its default of 0,
        // which is that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Two floats per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        // Nothing stays bound after the draw, so later drawing code starts without this program or
        // texture in place.
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        // -1 marks the program as deleted.
        program = -1;
    }
}
