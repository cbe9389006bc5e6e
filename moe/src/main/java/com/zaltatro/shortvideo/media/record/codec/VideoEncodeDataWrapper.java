package com.zaltatro.shortvideo.media.record.codec;

import java.nio.ByteBuffer;

/** Where the native soft encoder puts one encoded frame: the bytes, their length and time. */
public class VideoEncodeDataWrapper {
    public ByteBuffer encodedData;
    public int dataLen;
    public long pts;

    public VideoEncodeDataWrapper(int width, int height) {
        encodedData = ByteBuffer.allocate(width * height * 3 / 2);
    }

    public void clear() {
        encodedData.clear();
        dataLen = 0;
        pts = 0;
    }
}
