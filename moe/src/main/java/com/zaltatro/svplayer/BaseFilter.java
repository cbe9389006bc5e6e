package com.zaltatro.svplayer;

import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

/** Draws the decoder's external texture to the current surface. */
public class BaseFilter {
    private Texture2dProgram program;

    /** Runs on the GL thread; the size is the video's, external tells the texture kind. */
    public void init(int width, int height, boolean external) {
        program = new Texture2dProgram(external ? Texture2dProgram.ProgramType.TEXTURE_EXT
                : Texture2dProgram.ProgramType.TEXTURE_2D);
    }

    public void draw(RenderParam param) {
        if (program != null) {
            program.draw(param.texture, param.textureCoordMatrix, param.vertexCoordBuffer, param.textureCoordBuffer);
        }
    }

    public void destroy() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
