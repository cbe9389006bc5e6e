package com.zaltatro.shortvideo.media.effect;

/**
 * Size of the surface a frame is drawn on.
 */
public class ScreenParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
}
