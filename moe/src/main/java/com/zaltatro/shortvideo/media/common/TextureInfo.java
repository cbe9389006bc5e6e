package com.zaltatro.shortvideo.media.common;

/** A GL texture holding a decoded frame, with its size and rotation. */
public class TextureInfo {
    public int mTextureID = -1;
    public int mTextureWidth;
    public int mTextureHeight;
    public int mRotateAngle;
}
