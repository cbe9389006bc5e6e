package com.zaltatro.shortvideo.media.effect;

/**
 * A 2D sticker: its description file and the folder of its pictures.
 */
public class Sticker2DParam extends BaseParam {
    public String jsonPath;
    public String jsonParentPath;
}
