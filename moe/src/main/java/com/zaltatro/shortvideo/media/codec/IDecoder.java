package com.zaltatro.shortvideo.media.codec;

import android.view.Surface;

import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/** The exporter's video decoder: fed by the ffmpeg extractor, it puts frames on a surface. */
public interface IDecoder {
    void init(FfmpegExtractor extractor, FormatInfo formatInfo, Surface surface);

    void start();

    /** The index of the next decoded frame, or -1 when none is ready. */
    int dequeueVideoFrame();

    FrameInfo getVideoFrame(int index);

    /** Gives the frame back, drawing it on the surface first when render is true. */
    void releaseOutputBuffer(FrameInfo frame, boolean render);

    void stop();

    void flush();

    void release();
}
