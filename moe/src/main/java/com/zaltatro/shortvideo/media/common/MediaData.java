package com.zaltatro.shortvideo.media.common;

import java.nio.ByteBuffer;

/**
 * One frame on its way through a filter chain: the texture (or YUV buffer) it is in, its size,
 * time and orientation, and the arrays the chain reads it back into.
 */
public class MediaData {
    public int mTextureId = -1;
    public int mTextureId1 = -1;
    public boolean mIsOESTexture;
    public float[] mTransform = new float[16];
    public int mDataCoordTransformType;
    public int mRotateAngle;
    public long mTimestampMs;
    public int mWidth;
    public int mHeight;
    public int mStrideWidth;
    public int mStrideHeight;
    public int mSourceIndex;
    public ByteBuffer mInputYuvBuffer;
    public byte[] mOutputRgbaArray;
    public byte[] mOutputNV21Array;
}
