package com.zaltatro.shortvideo.media.effect;

/**
 * How much the face is slimmed, 0..1.
 */
public class ThinFaceParam extends BaseParam {
    public float range;
}
