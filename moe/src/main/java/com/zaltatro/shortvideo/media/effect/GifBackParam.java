/*
 * Settings for the per-clip background filter: the surface size, plus a list with one picture path
 * or RGB colour per source clip, matched by sourceIndex.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Background pictures or colours, one per source clip, and the surface size.
 */
public class GifBackParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public List<GifBackInternalParam> mGifBackInternalParamList = new ArrayList<>();

    public static class GifBackInternalParam {
        public String imagePath;
        public float[] RGB;
        public int sourceIndex;

        @Override
        public String toString() {
            // Arrays.toString prints "null" when no colour is set.
            return "imagePath=" + imagePath + " " + "RGB=" + java.util.Arrays.toString(RGB) + " " + "sourceIndex=" + sourceIndex;
        }
    }
}
