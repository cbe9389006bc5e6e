package com.zaltatro.shortvideo.media.record.utils;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/** GL helpers of the beauty renders. */
public class GlUtil {

    /** Fills each entry of textureIds with a new empty RGBA texture of the size and target. */
    public static void initEffectTexture(int width, int height, int[] textureIds, int target) {
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = OpenGlUtils.createTexture(target, width, height);
        }
    }
}
