package com.zaltatro.shortvideo.media.record.utils;

import android.opengl.GLES20;

/** The recorder's GL helpers: the camera's external texture and the effect textures. */
public class OpenGLUtils {

    public static int getExternalOESTextureID() {
        return com.zaltatro.shortvideo.media.gles.OpenGlUtils.createTexture();
    }

    /** Gives each id of the array an RGBA 2D texture of the size. */
    public static void initEffectTexture(int width, int height, int[] textureIds) {
        GlUtil.initEffectTexture(width, height, textureIds, GLES20.GL_TEXTURE_2D);
    }
}
