package com.zaltatro.shortvideo.media.record.gles;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/** Draws a texture over the whole surface, upright or flipped upside down. */
public class FullFrameRect {
    private Texture2dProgram program;
    private final boolean flipVertical;

    public FullFrameRect(Texture2dProgram program, boolean flipVertical) {
        this.program = program;
        this.flipVertical = flipVertical;
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(textureId, texMatrix,
                flipVertical ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER,
                OpenGlUtils.TEXTURECOORD_BUFFER);
    }

    /** Frees the program; doEglCleanup false when the context is already gone. */
    public void release(boolean doEglCleanup) {
        if (program != null && doEglCleanup) {
            program.release();
        }
        program = null;
    }
}
