package com.zaltatro.svplayer.mediacodec;

import java.nio.ByteBuffer;

/** Hands out a decoder's input buffers by index, cleared for writing. */
public class CodecBufferCompatWrapper {
    private final MediaCodecWrapper codec;

    public CodecBufferCompatWrapper(MediaCodecWrapper codec) {
        this.codec = codec;
    }

    public ByteBuffer getInputBuffer(int index) {
        ByteBuffer buffer = codec.getInputBuffer(index);
        if (buffer != null) {
            buffer.clear();
        }
        return buffer;
    }
}
