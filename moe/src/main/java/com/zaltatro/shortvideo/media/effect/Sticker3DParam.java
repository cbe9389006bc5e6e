package com.zaltatro.shortvideo.media.effect;

/**
 * A 3D sticker: its description file and the folder of its models.
 */
public class Sticker3DParam extends BaseParam {
    public String jsonPath;
    public String jsonParentPath;
}
