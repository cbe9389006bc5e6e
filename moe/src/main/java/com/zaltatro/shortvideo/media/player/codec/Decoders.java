package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The edit player's decoders: at most one of pictures (a video or a still picture) and one of
 * sound, plus the next source's video decoder, whose frames are the second picture of a
 * transition at the end of the current source.
 */
public class Decoders {
    private final List<IDecoder> mDecoders = new ArrayList<>();
    private IDecoder mVideoDecoder;
    private AudioDecoder mAudioDecoder;
    private IDecoder mVideoDecoderForTransition;
    private long mVideoMinPts;
    private long mAudioMinPts;

    public void addDecoder(IDecoder decoder) {
        mDecoders.add(decoder);
        if (decoder instanceof AudioDecoder) {
            mAudioDecoder = (AudioDecoder) decoder;
        } else {
            mVideoDecoder = decoder;
        }
    }

    public void removeDecoder(IDecoder decoder) {
        mDecoders.remove(decoder);
        if (decoder == mAudioDecoder) {
            mAudioDecoder = null;
        } else if (decoder == mVideoDecoder) {
            mVideoDecoder = null;
        }
    }

    public List<IDecoder> getDecoders() {
        return mDecoders;
    }

    public IDecoder getVideoDecoder() {
        return mVideoDecoder;
    }

    public IDecoder getAudioDecoder() {
        return mAudioDecoder;
    }

    public void setVideoDecoderForTransition(IDecoder decoder) {
        mVideoDecoderForTransition = decoder;
    }

    public IDecoder getVideoDecoderForTransition() {
        return mVideoDecoderForTransition;
    }

    /** The first pts of the tracks: a seek before them lands on their first frame. */
    public void setMinPts(long videoMinPts, long audioMinPts) {
        mVideoMinPts = videoMinPts;
        mAudioMinPts = audioMinPts;
    }

    /** The next source's decoder (of its play info) takes the current one's place; the play info that held the old one releases it. */
    public void swapVideoDecoder(VideoLoad.PlayInfo playInfo) {
        mDecoders.remove(mVideoDecoder);
        mVideoDecoder = null;
        if (mVideoDecoderForTransition == playInfo.mVideoDecoder) {
            mVideoDecoderForTransition = null;
        }
        if (playInfo.mVideoDecoder != null) {
            addDecoder(playInfo.mVideoDecoder);
        }
    }

    /** Decodes sound onto the playback until its decoder has nothing ready. */
    public void decodeAudioFrame() {
        if (mAudioDecoder == null) {
            return;
        }
        FrameInfo frameInfo;
        while ((frameInfo = mAudioDecoder.dequeueDecodedFrame()) != null) {
            mAudioDecoder.releaseFrame(frameInfo);
        }
    }

    /**
     * The next picture, with the sound decoded along. With force it waits until a picture comes
     * out or the pictures end; without, it returns null when none is ready.
     */
    public FrameInfo decodeFrame(boolean force) {
        while (true) {
            boolean queued;
            do {
                queued = false;
                for (IDecoder decoder : mDecoders) {
                    queued |= decoder.queueSampleToCodec(false);
                }
            } while (queued);
            decodeAudioFrame();
            if (mVideoDecoder == null) {
                return null;
            }
            FrameInfo frameInfo = mVideoDecoder.dequeueDecodedFrame();
            if (frameInfo != null || !force || mVideoDecoder.isOutputEos()) {
                return frameInfo;
            }
        }
    }

    /**
     * Shows a picture. Inside the current source's closing transition, the next source's picture
     * of the same moment goes on its surface, and the frame carries that surface as its second
     * picture.
     */
    public void renderVideoFrame(FrameInfo frameInfo, List<SourceInfo> sources) {
        if (sources != null && mVideoDecoderForTransition instanceof VideoDecoder
                && frameInfo.sourceIndex >= 0 && frameInfo.sourceIndex < sources.size()) {
            SourceInfo source = sources.get(frameInfo.sourceIndex);
            long endUs = (long) ((source.mStartTimeS + source.mDurationS) * 1000000L);
            long transitionUs = (long) (source.mTransitionDurationS * 1000000L);
            if (transitionUs > 0 && frameInfo.ptsUs >= endUs - transitionUs) {
                VideoDecoder next = (VideoDecoder) mVideoDecoderForTransition;
                FrameInfo nextFrame = next.dequeueDecodedFrame();
                if (nextFrame != null) {
                    next.releaseToSurface(nextFrame);
                    frameInfo.surfaceindex = next.getSurfaceWrapper().mSurfaceIndex;
                }
            }
        }
        mVideoDecoder.renderFrame(frameInfo);
    }

    /** Shows the frames that the last seek landed on. */
    public void renderFrames() {
        for (IDecoder decoder : mDecoders) {
            decoder.renderFrame();
        }
    }

    public void dismissFrames() {
        for (IDecoder decoder : mDecoders) {
            decoder.dismissFrame();
        }
    }

    /** Seeks the sound first and the pictures last, so that an extractor they share ends at the pictures' place. */
    public FrameInfo seekTo(long seekTargetTimeUs) throws IOException {
        if (mAudioDecoder != null) {
            mAudioDecoder.seekTo(Math.max(seekTargetTimeUs, mAudioMinPts));
        }
        return mVideoDecoder != null ? mVideoDecoder.seekTo(Math.max(seekTargetTimeUs, mVideoMinPts)) : null;
    }

    /** The earliest position the decoders have reached; Long.MAX_VALUE before any has one. */
    public long getCurrentDecodingPTS() {
        long pts = Long.MAX_VALUE;
        for (IDecoder decoder : mDecoders) {
            long decoderPts = decoder.getCurrentDecodingPTS();
            if (decoderPts != Long.MIN_VALUE && decoderPts < pts) {
                pts = decoderPts;
            }
        }
        return pts;
    }

    /** The pictures' position; Long.MIN_VALUE without pictures or before the first. */
    public long getCurrentVideoDecodingPTS() {
        return mVideoDecoder != null ? mVideoDecoder.getCurrentDecodingPTS() : Long.MIN_VALUE;
    }

    /** True once every stream has put out its end (the pictures' end when there are pictures). */
    public boolean isEOS() {
        if (mVideoDecoder != null) {
            return mVideoDecoder.isOutputEos();
        }
        for (IDecoder decoder : mDecoders) {
            if (!decoder.isOutputEos()) {
                return false;
            }
        }
        return true;
    }

    public void release() {
        for (IDecoder decoder : mDecoders) {
            decoder.release();
        }
        mDecoders.clear();
        mVideoDecoder = null;
        mAudioDecoder = null;
    }
}
