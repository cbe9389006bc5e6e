package com.zaltatro.shortvideo.media.effect;

/**
 * Strength of the gaussian blur, 0..1.
 */
public class GaussParam extends BaseParam {
    public float mGaussParam;
}
