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
    /** The transform of the second texture (mTextureId1), when a transition shows two. */
    public float[] mTransform1 = new float[16];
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

    /** Takes every value of the other frame; the arrays are copied, the buffers shared. */
    public void CopyInstance(MediaData other) {
        mTextureId = other.mTextureId;
        mTextureId1 = other.mTextureId1;
        mIsOESTexture = other.mIsOESTexture;
        System.arraycopy(other.mTransform, 0, mTransform, 0, mTransform.length);
        System.arraycopy(other.mTransform1, 0, mTransform1, 0, mTransform1.length);
        mDataCoordTransformType = other.mDataCoordTransformType;
        mRotateAngle = other.mRotateAngle;
        mTimestampMs = other.mTimestampMs;
        mWidth = other.mWidth;
        mHeight = other.mHeight;
        mStrideWidth = other.mStrideWidth;
        mStrideHeight = other.mStrideHeight;
        mSourceIndex = other.mSourceIndex;
        mInputYuvBuffer = other.mInputYuvBuffer;
        mOutputRgbaArray = other.mOutputRgbaArray;
        mOutputNV21Array = other.mOutputNV21Array;
    }
}
