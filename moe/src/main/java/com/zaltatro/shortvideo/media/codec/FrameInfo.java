package com.zaltatro.shortvideo.media.codec;

import java.nio.ByteBuffer;

/** A decoded frame: its texture or bytes, size, times and the source and surface it came from. */
public class FrameInfo {
    public int texId = -1;
    public ByteBuffer data;
    public int width;
    public int height;
    public int strideWidth;
    public int strideHeight;
    public int rotateAngle;
    public int flags;
    public long ptsUs;
    /** The time of the frame on the whole edit's timeline. */
    public long unityPtsUs;
    public int sourceIndex;
    public int surfaceindex;
    public boolean needShowImage;
    public boolean endOfStream;

    public FrameInfo copy() {
        FrameInfo info = new FrameInfo();
        info.texId = texId;
        info.data = data;
        info.width = width;
        info.height = height;
        info.strideWidth = strideWidth;
        info.strideHeight = strideHeight;
        info.rotateAngle = rotateAngle;
        info.flags = flags;
        info.ptsUs = ptsUs;
        info.unityPtsUs = unityPtsUs;
        info.sourceIndex = sourceIndex;
        info.surfaceindex = surfaceindex;
        info.needShowImage = needShowImage;
        info.endOfStream = endOfStream;
        return info;
    }
}
