package com.zaltatro.shortvideo.media.effect;

/**
 * The picture behind the video (mode: 0 colour, 1 picture, 2 blurred video), its file, blur and RGB colour, and the surface size.
 */
public class PictureParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int pictureEffectMode;
    public String localPicPath;
    public float gaussParam;
    public float[] RGB;
}
