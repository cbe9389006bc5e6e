package com.zaltatro.shortvideo.media.process.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** Told what a hardware encoder makes: its output format, each encoded buffer, the end, and errors. */
public interface HardEncodeListener {
    void onError(long eid, String errMsg);

    /** An encoded sample; the buffer is the codec's and valid only during the call. */
    void onEncodeOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, long ndk_handler,
                              long presentationTimeMills, MediaFormat mediaFormat);

    /** The output format is known (before the first sample): a muxer can add its track now. */
    void onEncoderFormatChanged(MediaFormat mediaFormat);

    /** All input was encoded and handed on. */
    void onEndOfInputStream();
}
