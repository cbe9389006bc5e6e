/*
 * Turns the extractor's compressed audio into PCM on the shared AudioPlayback, one output buffer
 * per call. reinitCodec builds a MediaCodec from the track's format and opens the playback when
 * that format already gives the sample rate and channel count; otherwise the playback opens once
 * the codec reports its output format. dequeueDecodedFrame feeds the codec, takes at most one
 * ready buffer, copies its bytes to the playback with their pts, and returns a pooled FrameInfo
 * that holds only the time and the end flag. Rendering or dismissing a frame just hands it back to
 * the pool, and seekTo moves the extractor before flushing the codec.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the audio track of an extractor with MediaCodec and queues the PCM on the playback. The
 * extractor may be the video's too: a sample of another track is left for that track's decoder.
 */
public class AudioDecoder extends TrackDecoder {
    private static final String TAG = AudioDecoder.class.getSimpleName();

    private final AudioPlayback mAudioPlayback;
    private boolean mPlaybackReady;

    public AudioDecoder(MediaExtractor extractor, int trackIndex, AudioPlayback audioPlayback) throws IOException {
        mAudioPlayback = audioPlayback;
        // The flag only changes this log line; MediaCodec is used either way.
        if (!DecoderFactory.isUseMediacodecForAudio()) {
            SVLog.i(TAG, "software audio decoding is part of the native engine; MediaCodec decodes");
        }
        reinitCodec(extractor, trackIndex);
        // reinitCodec catches its own failures instead of throwing, so a failed setup shows up
        // here only through mCodec.
        if (mCodec == null) {
            throw new IOException("cannot create an audio codec for track " + trackIndex);
        }
    }

    @Override
    public void reinitCodec(MediaExtractor extractor, int trackIndex) {
        // Releasing first means a repeated call doesn't leave an earlier codec running.
        release();
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        mInputEos = false;
        mOutputEos = false;
        try {
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            mCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            mCodec.configure(format, null, null, 0);
            mCodec.start();
            // Without both keys, mPlaybackReady may stay false until INFO_OUTPUT_FORMAT_CHANGED
            // arrives, and output decoded before then is dropped at the size check below.
            if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE) && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                initPlayback(format);
            }
        } catch (Exception e) {
            SVLog.e(TAG, "reinitCodec failed: " + e.getMessage());
            release();
        }
    }

    private void initPlayback(MediaFormat format) {
        mAudioPlayback.init(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        mPlaybackReady = true;
    }

    /** Decodes one buffer onto the playback and returns its times (null when none was ready). */
    @Override
    public FrameInfo dequeueDecodedFrame() {
        if (mCodec == null || mOutputEos) {
            return null;
        }
        feedCodec();
        // A zero timeout never blocks, so Decoders.decodeAudioFrame's loop ends as soon as this
        // returns null.
        int index = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            initPlayback(mCodec.getOutputFormat());
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (mBufferInfo.size > 0 && mPlaybackReady) {
            ByteBuffer output = mCodec.getOutputBuffer(index);
            // The bytes are copied so the codec buffer can be released right away while the
            // playback's queue keeps the sound.
            byte[] pcm = new byte[mBufferInfo.size];
            output.position(mBufferInfo.offset);
            output.get(pcm);
            mAudioPlayback.write(pcm, mBufferInfo.presentationTimeUs);
        }
        mCodec.releaseOutputBuffer(index, false);
        FrameInfo frameInfo = mFrameInfoPool.newFrameInfo();
        frameInfo.ptsUs = mBufferInfo.presentationTimeUs;
        frameInfo.endOfStream = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // The end buffer still returns a frame; after it, the first check returns null on every
        // call.
        mOutputEos = frameInfo.endOfStream;
        if (!mOutputEos) {
            // The end buffer's pts is kept out of the decoding position.
            mDecodingPTSUs = frameInfo.ptsUs;
        }
        return frameInfo;
    }

    /** Sound is shown by the playback; a frame only goes back to the pool. */
    @Override
    public void renderFrame(FrameInfo frameInfo) {
        releaseFrame(frameInfo);
    }

    @Override
    public void renderFrame() {
    }

    @Override
    public void dismissFrame() {
    }

    @Override
    public void dismissFrame(FrameInfo frameInfo) {
        releaseFrame(frameInfo);
    }

    @Override
    public void releaseFrame(FrameInfo frameInfo) {
        if (frameInfo != null) {
            mFrameInfoPool.freeByteBuffer(frameInfo);
        }
    }

    /** Moves the track to the time; the sound before it that the codec still holds is dropped. */
    @Override
    public FrameInfo seekTo(long seekTargetTimeUs) throws IOException {
        if (mCodec == null) {
            throw new IOException("audio codec released");
        }
        // The extractor may land on a sync sample before the target, and the flush drops what the
        // codec held from before the seek.
        mExtractor.seekTo(seekTargetTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        mCodec.flush();
        mInputEos = false;
        mOutputEos = false;
        mDecodingPTSUs = seekTargetTimeUs;
        return null;
    }

    @Override
    public void release() {
        releaseCodec();
    }
}
