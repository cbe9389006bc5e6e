package com.zaltatro.shortvideo.media.effect;

/**
 * Colour filters by lookup picture: the current one, the next one, and how far the slide between them has gone.
 */
public class LookupParam extends BaseParam {
    public String path;
    public float range;
    public String path1;
    public float range1;
    public float slideValue;
}
