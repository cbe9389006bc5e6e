package com.zaltatro.shortvideo.media.effect;

/**
 * The watermark picture and its id.
 */
public class LogoParam extends BaseParam {
    public String path;
    public String id;
}
