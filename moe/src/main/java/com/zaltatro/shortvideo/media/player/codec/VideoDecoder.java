/*
 * Runs one MediaCodec per video track, drawing into a surface borrowed from the GL manager in the
 * constructor and given back by release(). dequeueDecodedFrame feeds samples, takes one output
 * buffer and wraps it in a pooled FrameInfo, keeping the buffer index keyed by that object.
 * renderFrame, releaseToSurface, dismissFrame or releaseFrame later releases that buffer, so each
 * dequeued frame is meant to go to one of them. seekTo drops every pending frame, flushes the
 * codec and decodes up to the target, keeping the frame it lands on for the no-argument
 * renderFrame or dismissFrame.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Decodes the video track of an extractor with MediaCodec onto one of the GL manager's input
 * surfaces. A frame is shown by releasing its output buffer to that surface and asking the GL
 * manager to draw the surface.
 */
public class VideoDecoder extends TrackDecoder implements IVideoDecoder {
    private static final String TAG = VideoDecoder.class.getSimpleName();
    /**
     * The longest one output poll may block, in µs.
     */
    private static final long TIMEOUT_US = 5000;
    /** A seek gives up after this many polls without a frame (about two seconds). */
    private static final int MAX_EMPTY_POLLS = 400;

    private MediaFormat mFormat;
    private final EditPlayerGLManager mPlayerGLManager;
    private final EditPlayerGLManager.SurfaceWrapper mSurfaceWrapper;
    private final int mSourceIndex;
    /**
     * Identity keys tie each pooled record to the codec buffer it holds whatever equals() says; an
     * entry lives from dequeue until its buffer is released.
     */
    private final Map<FrameInfo, Integer> mBufferIndexes = new IdentityHashMap<>();
    /**
     * The frame the last seek landed on, held until the no-argument renderFrame or dismissFrame.
     */
    private FrameInfo mCurrentFrameInfo;
    private boolean mReleased;

    public VideoDecoder(MediaExtractor extractor, int trackIndex, EditPlayerGLManager playerGLManager, int sourceIndex) throws IOException {
        mPlayerGLManager = playerGLManager;
        mSourceIndex = sourceIndex;
        // The surface is taken before any codec exists because configure() needs it as the output.
        mSurfaceWrapper = playerGLManager.getInputSurface();
        if (mSurfaceWrapper == null) {
            throw new IOException("no free input surface");
        }
        if (!DecoderFactory.isUseMediacodecForVideo()) {
            SVLog.i(TAG, "software video decoding is part of the native engine; MediaCodec decodes");
        }
        reinitCodec(extractor, trackIndex);
        // reinitCodec logs its own failure and leaves mCodec null, so the surface taken above is
        // handed back here before throwing.
        if (mCodec == null) {
            playerGLManager.returnSurface(mSurfaceWrapper.mSurfaceIndex);
            throw new IOException("cannot create a video codec for track " + trackIndex);
        }
    }

    public EditPlayerGLManager.SurfaceWrapper getSurfaceWrapper() {
        return mSurfaceWrapper;
    }

    @Override
    public void reinitCodec(MediaExtractor extractor, int trackIndex) {
        // Dropping the old codec also clears every pending buffer index; the end-of-stream flags
        // are reset so feeding and dequeuing start again.
        releaseCodec();
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        mInputEos = false;
        mOutputEos = false;
        try {
            mFormat = extractor.getTrackFormat(trackIndex);
            mCodec = MediaCodec.createDecoderByType(mFormat.getString(MediaFormat.KEY_MIME));
            // Output goes to the borrowed surface, so a frame becomes visible only when its buffer
            // is released with render true.
            mCodec.configure(mFormat, mSurfaceWrapper.mSurface, null, 0);
            mCodec.start();
        } catch (Exception e) {
            SVLog.e(TAG, "reinitCodec failed: " + e.getMessage());
            releaseCodec();
        }
    }

    @Override
    public FrameInfo dequeueDecodedFrame() {
        if (mCodec == null || mOutputEos) {
            return null;
        }
        // Fills all free input buffers first, then waits up to TIMEOUT_US for one output.
        feedCodec();
        int index = mCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
        // Negative results (try again, format or buffer changes) all read as no frame ready.
        if (index < 0) {
            return null;
        }
        FrameInfo frameInfo = mFrameInfoPool.newFrameInfo();
        frameInfo.ptsUs = mBufferInfo.presentationTimeUs;
        frameInfo.unityPtsUs = mBufferInfo.presentationTimeUs;
        frameInfo.flags = mBufferInfo.flags;
        frameInfo.endOfStream = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        frameInfo.width = getWidth();
        frameInfo.height = getHeight();
        frameInfo.rotateAngle = getRotateAngle();
        frameInfo.sourceIndex = mSourceIndex;
        frameInfo.surfaceindex = -1;
        frameInfo.needShowImage = true;
        // The end-of-stream buffer is still handed out as a frame, but its pts leaves
        // mDecodingPTSUs unchanged and it is never rendered.
        mOutputEos = frameInfo.endOfStream;
        if (!frameInfo.endOfStream) {
            mDecodingPTSUs = frameInfo.ptsUs;
        }
        mBufferIndexes.put(frameInfo, index);
        return frameInfo;
    }

    /** Puts the frame on this decoder's surface without drawing it (the second picture of a transition). */
    public void releaseToSurface(FrameInfo frameInfo) {
        releaseBuffer(frameInfo, true);
    }

    @Override
    public void renderFrame(FrameInfo frameInfo) {
        releaseBuffer(frameInfo, true);
        // The buffer goes to the surface before the GL manager draws it; the record returns to the
        // pool afterwards, so the caller must not use it once this returns.
        mPlayerGLManager.renderFrame(frameInfo, mSurfaceWrapper.mSurfaceIndex);
        mFrameInfoPool.freeByteBuffer(frameInfo);
    }

    @Override
    public void renderFrame() {
        if (mCurrentFrameInfo != null) {
            renderFrame(mCurrentFrameInfo);
            mCurrentFrameInfo = null;
        }
    }

    @Override
    public void dismissFrame(FrameInfo frameInfo) {
        // With render false the codec drops the picture without touching the surface.
        releaseBuffer(frameInfo, false);
        mFrameInfoPool.freeByteBuffer(frameInfo);
    }

    @Override
    public void dismissFrame() {
        if (mCurrentFrameInfo != null) {
            dismissFrame(mCurrentFrameInfo);
            mCurrentFrameInfo = null;
        }
    }

    @Override
    public void releaseFrame(FrameInfo frameInfo) {
        if (frameInfo != null) {
            dismissFrame(frameInfo);
        }
    }

    private void releaseBuffer(FrameInfo frameInfo, boolean render) {
        // remove() makes a second release of the same frame skip the codec; null also covers
        // indexes cleared when the codec was replaced.
        Integer index = mBufferIndexes.remove(frameInfo);
        if (index != null && mCodec != null) {
            mCodec.releaseOutputBuffer(index, render && !frameInfo.endOfStream);
        }
    }

    /** Seeks to the sync frame before the time, then decodes forward, dropping frames, to the first one at or after it. */
    @Override
    public FrameInfo seekTo(long seekTargetTimeUs) throws IOException {
        if (mCodec == null) {
            throw new IOException("video codec released");
        }
        dismissFrame();
        // Every held buffer must go back before flush(); the keys are copied because dismissFrame
        // removes them from the map during the loop.
        for (FrameInfo pending : mBufferIndexes.keySet().toArray(new FrameInfo[0])) {
            dismissFrame(pending);
        }
        // The extractor lands on a key frame at or before the target and the frames in between are
        // decoded and dropped below: target 3.2 s with key frames each second starts at 3.0 s and
        // drops frames until pts ≥ 3.2 s.
        mExtractor.seekTo(seekTargetTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        mCodec.flush();
        mInputEos = false;
        mOutputEos = false;
        FrameInfo frameInfo = null;
        int emptyPolls = 0;
        while (!mOutputEos && emptyPolls < MAX_EMPTY_POLLS) {
            int track = mExtractor.getSampleTrackIndex();
            // queueSampleToCodec refuses such a sample, so without advancing here the loop would
            // only count empty polls until the limit.
            if (track >= 0 && track != mTrackIndex) {
                // another track's sample before the target: that track seeks on its own
                mExtractor.advance();
                continue;
            }
            frameInfo = dequeueDecodedFrame();
            if (frameInfo == null) {
                // Only polls that yield nothing count; dropped frames do not use up the limit.
                emptyPolls++;
                continue;
            }
            // An end-of-stream frame also stops the loop, so a target past the track's end lands
            // on that frame.
            if (frameInfo.endOfStream || frameInfo.ptsUs >= seekTargetTimeUs) {
                break;
            }
            dismissFrame(frameInfo);
            frameInfo = null;
        }
        // Null when the poll limit ran out; the no-argument render and dismiss then do nothing.
        mCurrentFrameInfo = frameInfo;
        if (frameInfo != null) {
            frameInfo.needShowImage = true;
        }
        return frameInfo;
    }

    @Override
    public int getWidth() {
        // 0 when there is no format or the track gives no width.
        return mFormat != null && mFormat.containsKey(MediaFormat.KEY_WIDTH) ? mFormat.getInteger(MediaFormat.KEY_WIDTH) : 0;
    }

    @Override
    public int getHeight() {
        return mFormat != null && mFormat.containsKey(MediaFormat.KEY_HEIGHT) ? mFormat.getInteger(MediaFormat.KEY_HEIGHT) : 0;
    }

    /** The track's rotation, brought into 0..359. */
    @Override
    public int getRotateAngle() {
        int rotation = mFormat != null && mFormat.containsKey(MediaFormat.KEY_ROTATION) ? mFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
        // The double modulo also maps negatives: -90 gives (-90 % 360 + 360) % 360 = 270, and 450
        // gives 90.
        return (rotation % 360 + 360) % 360;
    }

    @Override
    protected void releaseCodec() {
        super.releaseCodec();
        // These indexes belong to the codec just freed; a stale one must not reach a later codec.
        mBufferIndexes.clear();
    }

    /** May be called more than once (by the decoder list and by the play info that holds it). */
    @Override
    public synchronized void release() {
        if (mReleased) {
            return;
        }
        // Set under the lock before any freeing, so a second call returns at once and the surface
        // is returned only once.
        mReleased = true;
        releaseCodec();
        // Returned after the codec is gone, since the codec draws into it until then.
        mPlayerGLManager.returnSurface(mSurfaceWrapper.mSurfaceIndex);
    }
}
