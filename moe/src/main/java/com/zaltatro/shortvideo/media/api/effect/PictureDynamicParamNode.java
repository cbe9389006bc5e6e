package com.zaltatro.shortvideo.media.api.effect;

/**
 * A moving-picture effect: its kind (-1 none), speed and duration.
 */
public class PictureDynamicParamNode {
    public int type;
    public int speed;
    public int duration;
}
