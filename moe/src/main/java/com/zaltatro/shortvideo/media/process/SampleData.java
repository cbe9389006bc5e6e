package com.zaltatro.shortvideo.media.process;

/** One frame handed to a texture encoder: its texture, the texture's transform and size, and its time. */
public class SampleData {
    /** The frame's presentation time in nanoseconds. */
    public long mAndoridPtsNanos;
    public int mTextureId;
    public final float[] mTransform = new float[16];
    public int mWidth;
    public int mHeight;
    /** The part of the texture to show, from its top left. */
    public int mClipWidth;
    public int mClipHeight;
}
