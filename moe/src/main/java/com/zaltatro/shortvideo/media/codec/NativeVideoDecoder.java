/*
 * Wraps a native decoder handle behind IDecoder: init creates it from an opened extractor's native
 * handle and the format's size, and each later call is forwarded to native code while the handle
 * is non-zero. When init gets no extractor, or one whose native handle is 0, the handle stays 0
 * and the calls do nothing: dequeueVideoFrame returns index 0 and getVideoFrame returns one shared
 * end-of-stream frame. release frees the handle and sets it back to 0, so a second release does
 * nothing.
 */
package com.zaltatro.shortvideo.media.codec;

import android.media.MediaCodec;
import android.view.Surface;

import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/**
 * The Java side of the native decoder that reads the ffmpeg extractor's packets (on the hardware
 * codec or in software). The engine is not part of the build: without an opened extractor it has
 * no frames and its end of stream is reported at once.
 */
public class NativeVideoDecoder implements IDecoder {
    private final boolean useHardware;
    private long nativeDecoder;
    /**
     * There is one shared instance, and releaseOutputBuffer compares frames against it by identity
     * so it is never handed to native code.
     */
    private final FrameInfo endOfStream = new FrameInfo();

    public NativeVideoDecoder(boolean useHardware) {
        this.useHardware = useHardware;
        // Both the MediaCodec flag and the boolean are set, so callers that check either one see
        // the end.
        endOfStream.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        endOfStream.endOfStream = true;
    }

    @Override
    public void init(FfmpegExtractor extractor, FormatInfo formatInfo, Surface surface) {
        // formatInfo is read only on this path, when the extractor has a native handle.
        if (extractor != null && extractor.getNativeFfmpegExtractor() != 0) {
            nativeDecoder = nativeInit(extractor.getNativeFfmpegExtractor(), formatInfo.width, formatInfo.height,
                    surface, useHardware);
        }
    }

    @Override
    public void start() {
        if (nativeDecoder != 0) {
            nativeStart(nativeDecoder);
        }
    }

    @Override
    public int dequeueVideoFrame() {
        // With no native decoder this returns 0, not -1, so a caller asks for frame 0 and gets the
        // end-of-stream frame.
        return nativeDecoder != 0 ? nativeDequeue(nativeDecoder) : 0;
    }

    @Override
    public FrameInfo getVideoFrame(int index) {
        if (nativeDecoder == 0) {
            return endOfStream;
        }
        FrameInfo frame = new FrameInfo();
        nativeGetFrame(nativeDecoder, index, frame);
        // The dequeued index is kept on the frame because releaseOutputBuffer passes it back to
        // native code.
        frame.surfaceindex = index;
        return frame;
    }

    @Override
    public void releaseOutputBuffer(FrameInfo frame, boolean render) {
        if (nativeDecoder != 0 && frame != endOfStream) {
            nativeReleaseFrame(nativeDecoder, frame.surfaceindex, render);
        }
    }

    @Override
    public void stop() {
        if (nativeDecoder != 0) {
            nativeStop(nativeDecoder);
        }
    }

    @Override
    public void flush() {
        if (nativeDecoder != 0) {
            nativeFlush(nativeDecoder);
        }
    }

    @Override
    public void release() {
        if (nativeDecoder != 0) {
            nativeRelease(nativeDecoder);
            // Clearing the handle makes every later call take its no-op branch.
            nativeDecoder = 0;
        }
    }

    private native long nativeInit(long extractor, int width, int height, Surface surface, boolean useHardware);

    private native void nativeStart(long decoder);

    private native int nativeDequeue(long decoder);

    private native void nativeGetFrame(long decoder, int index, FrameInfo frame);

    private native void nativeReleaseFrame(long decoder, int index, boolean render);

    private native void nativeStop(long decoder);

    private native void nativeFlush(long decoder);

    private native void nativeRelease(long decoder);
}
