package com.zaltatro.shortvideo.media.effect;

/**
 * Size of the frame that is read back from the GPU.
 */
public class ReadPixelsParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
}
