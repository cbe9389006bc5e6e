package com.zaltatro.shortvideo.media.effect;

/**
 * How much the eyes are enlarged, 0..1.
 */
public class BigEyeParam extends BaseParam {
    public float range;
}
