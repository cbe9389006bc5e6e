package com.zaltatro.shortvideo.media.api.effect;

/**
 * A background picture or RGB colour for one source clip.
 */
public class GifBackParamNode {
    public String imagePath;
    public float[] RGB;
    public int sourceIndex;
}
