package com.zaltatro.shortvideo.media.api.effect;

/**
 * A transition (0 rotate, 1 zoom, 2 swipe; -1 none) and its time span in seconds.
 */
public class TranslateParamNode {
    public int filterType;
    public float startTime;
    public float endTime;
}
