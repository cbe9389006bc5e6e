package com.zaltatro.shortvideo.media.api.effect;

/**
 * The picture behind the video: mode (0 colour, 1 picture, 2 blurred video), picture file, blur, RGB colour.
 */
public class PictureParamNode {
    public int pictureEffectMode;
    public String localPicPath;
    public float gaussParam;
    public float[] RGB;
}
