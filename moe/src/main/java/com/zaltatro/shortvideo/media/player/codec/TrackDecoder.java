package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.ByteBuffer;

/**
 * What the edit player's MediaCodec decoders share: one track of an extractor that may hold the
 * other tracks too (a sample of another track is left for that track's decoder), fed to a codec.
 */
abstract class TrackDecoder implements IDecoder {
    private static final String TAG = TrackDecoder.class.getSimpleName();

    protected MediaExtractor mExtractor;
    protected int mTrackIndex;
    protected MediaCodec mCodec;
    protected final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    protected final FrameInfoPool mFrameInfoPool = new FrameInfoPool();
    protected boolean mInputEos;
    protected boolean mOutputEos;
    protected long mDecodingPTSUs = Long.MIN_VALUE;

    @Override
    public boolean queueSampleToCodec(boolean extractorDone) {
        if (mInputEos || mCodec == null) {
            return false;
        }
        int track = mExtractor.getSampleTrackIndex();
        boolean end = extractorDone || track < 0;
        if (!end && track != mTrackIndex) {
            return false;
        }
        int index = mCodec.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = mCodec.getInputBuffer(index);
        int size = end ? -1 : mExtractor.readSampleData(buffer, 0);
        if (size < 0) {
            mCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mInputEos = true;
        } else {
            mCodec.queueInputBuffer(index, 0, size, mExtractor.getSampleTime(), 0);
            mExtractor.advance();
        }
        return true;
    }

    /** Feeds every free input buffer with this track's samples. */
    protected void feedCodec() {
        while (queueSampleToCodec(false)) {
            // one sample a round
        }
    }

    @Override
    public boolean isOutputEos() {
        return mOutputEos;
    }

    @Override
    public long getCurrentDecodingPTS() {
        return mDecodingPTSUs;
    }

    protected void releaseCodec() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (IllegalStateException e) {
                SVLog.e(TAG, "stop codec: " + e.getMessage());
            }
            mCodec.release();
            mCodec = null;
        }
    }
}
