/*
 * Holds one MediaCodec decoder and forwards each call to it unchanged. Callers must configure and
 * then start it before dequeuing or queuing buffers, and release it last.
 */
package com.zaltatro.svplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A decoder for one MIME type: the MediaCodec calls the player makes, in one place. */
public class MediaCodecWrapper {
    private final MediaCodec codec;

    public MediaCodecWrapper(String mimeType) throws IOException {
        // MediaCodec throws IOException when no decoder can be made for the type, so construction
        // fails rather than leaving the field null.
        codec = MediaCodec.createDecoderByType(mimeType);
    }

    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        codec.configure(format, surface, crypto, flags);
    }

    public void start() {
        codec.start();
    }

    /**
     * A timeout of 0 returns at once; a negative result means no buffer is free yet.
     */
    public int dequeueInputBuffer(long timeoutUs) {
        return codec.dequeueInputBuffer(timeoutUs);
    }

    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        return codec.dequeueOutputBuffer(info, timeoutUs);
    }

    /**
     * Passing true sends the frame to the configured surface; false drops it.
     */
    public void releaseOutputBuffer(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    public ByteBuffer getInputBuffer(int index) {
        return codec.getInputBuffer(index);
    }

    public void flush() {
        codec.flush();
    }

    public void stop() {
        codec.stop();
    }

    public void release() {
        codec.release();
    }
}
