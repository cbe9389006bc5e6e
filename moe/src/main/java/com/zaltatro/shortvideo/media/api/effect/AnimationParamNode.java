package com.zaltatro.shortvideo.media.api.effect;

/**
 * One animation picture over a clip, shown from startTime to endTime (seconds).
 */
public class AnimationParamNode {
    public float startTime;
    public float endTime;
    public String path;
    public int sourceIndex;
}
