package com.zaltatro.shortvideo.media.effect;

/**
 * Skin smoothing (blur) and whitening, 0..1, with the lookup picture of the skin tone.
 */
public class BeautyFaceParam extends BaseParam {
    public float blur;
    public float white;
    public String lookupImagePath;
}
