package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.io.IOException;

/** One stream of the edit player: decodes its track and hands the frames out, to be rendered or dismissed. */
public interface IDecoder {
    /** The next decoded frame, or null when none is ready yet. */
    FrameInfo dequeueDecodedFrame();

    void renderFrame(FrameInfo frameInfo);

    /** Renders the frame that the last seek landed on. */
    void renderFrame();

    boolean isOutputEos();

    /** Feeds one sample of the track to the codec (end of stream when extractorDone); false when none was queued. */
    boolean queueSampleToCodec(boolean extractorDone);

    /** Drops the frame that the last seek landed on. */
    void dismissFrame();

    void dismissFrame(FrameInfo frameInfo);

    /** The pts (µs) of the last frame handed out, Long.MIN_VALUE before the first. */
    long getCurrentDecodingPTS();

    /** Moves to the first frame at or after the time (µs) and returns it. */
    FrameInfo seekTo(long seekTargetTimeUs) throws IOException;

    void reinitCodec(MediaExtractor extractor, int trackIndex);

    /** Gives a frame back without showing it. */
    void releaseFrame(FrameInfo frameInfo);

    void release();
}
