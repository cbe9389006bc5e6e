package com.zaltatro.shortvideo.media.api.effect;

/**
 * A split-screen effect: into how many parts (-1 not set), around which point and at what scale.
 */
public class SplitScreenParamNode {
    public int partCount;
    public float anchorPointX;
    public float anchorPointY;
    public float scale;
}
