/*
 * Prepares the clips of an edit timeline ahead of playback on a dedicated handler thread, which
 * holds an offscreen EGL context created from the player's context. For each SourceInfo in order,
 * it opens extractors, then builds a VideoDecoder for media type 0 or a PictureDecoder over a
 * freshly loaded texture for type 1. It positions the decoder at the clip's start and queues the
 * result as a PlayInfo, with at most three queued at once. The player pulls entries with
 * takePlayInfo, which also triggers the next load and polls until an entry appears or the list
 * runs out. flush drops queued entries and moves the load cursor, and release frees the EGL
 * resources and stops the thread.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.common.UriSource;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VideoLoad {
	public static final String TAG = VideoLoad.class.getSimpleName();
    /**
     * Filled on the prepare thread and drained by takePlayInfo; each queue method synchronizes on
     * the queue itself.
     */
    private PlayInfoQueue mPlayInfoQueue = null;
    /**
     * Held for the whole of a load step, so flush cannot move mCurrentInitIndex or clear the queue
     * while a clip is being prepared.
     */
    private Object mLock = new Object();
    /**
     * Index in mTransitionList of the next clip to prepare; it advances after every attempt,
     * whether the attempt succeeded or failed.
     */
    private int mCurrentInitIndex;
    private List<SourceInfo> mTransitionList = null;
    Context mContext = null;
    EditPlayerGLManager mEditPlayerGLManager = null;
    private static final int MAX_VIDEO_DECODERS_NUM = 3;
    /**
     * Notified on the prepare thread once EGL setup has finished.
     */
    private Object mInitReady = new Object();
    ResourcePrepareThread mResourcePrepareThread;
    /**
     * Notified and then set to null at the end of releaseInternal, so it is signalled at most
     * once.
     */
    private Object mReleaseSyncLock = new Object();
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;

    public VideoLoad(Context context, EditPlayerGLManager editPlayerGLManager, List<SourceInfo> transitionList) {
        mPlayInfoQueue = new PlayInfoQueue();
        mTransitionList = transitionList;
        mCurrentInitIndex = 0;
        mContext = context;
        mEditPlayerGLManager = editPlayerGLManager;
        mResourcePrepareThread = new ResourcePrepareThread(ResourcePrepareThread.class.getSimpleName());
        // start must come before init because start creates the handler that init posts to; this
        // also makes EGL setup the first message handled, ahead of any load.
        mResourcePrepareThread.start();
        mResourcePrepareThread.init();
    }

    /**
     * Releases every queued PlayInfo, including its extractors and decoder, and sets the next clip
     * to load. Holding mLock makes this wait until any running load has queued its result and
     * advanced the index.
     */
    public void flush(int index) {
        synchronized (mLock) {
            mPlayInfoQueue.flush();
            mCurrentInitIndex = index;
        }
    }

    public void reset() {
        flush(0);
    }

    /**
     * Sets mIsReleased before posting MSG_RELEASE so that the wait loop in takePlayInfo stops.
     * Queued entries are freed here on the caller's thread.
     */
    public void release() {
        if(mResourcePrepareThread != null) {
        	SVLog.w(TAG, "release interrupt VideoLoad thread!!!");
        	mResourcePrepareThread.release();
        	synchronized (mLock) {
        	    mPlayInfoQueue.flush();
        	}
        }
    }

    /**
     * Each take posts a load request so the freed slot gets refilled. While the queue is empty,
     * the thread is not released and clips remain, it retries every 10 ms. It returns null if
     * interrupted or when nothing is left; for example, with an index of 2 of 2 clips and an empty
     * queue, it returns null at once.
     */
    public PlayInfo takePlayInfo() {
        PlayInfo playInfo = mPlayInfoQueue.take();
        mResourcePrepareThread.loadResource();
        while(playInfo == null && !mResourcePrepareThread.mIsReleased && mCurrentInitIndex < mTransitionList.size()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                SVLog.e(TAG, "getNextPlayInfo error:" + e.getMessage());
                return playInfo;
            }
            playInfo = mPlayInfoQueue.take();
            mResourcePrepareThread.loadResource();
        }
        return playInfo;
    }

    public void releaseTexture(TextureInfo textureInfo) {
        mResourcePrepareThread.releaseTexture(textureInfo);
    }

    private class PlayInfoQueue {
        private Queue<PlayInfo> bufferQueue = new LinkedList<>();
        PlayInfoQueue() {
        }

        synchronized void put(PlayInfo playInfo) {
            bufferQueue.add(playInfo);
        }

        synchronized PlayInfo take() {
            PlayInfo item = bufferQueue.poll();
            return item;
        }

        /**
         * Removes entries in FIFO order and releases each one.
         */
        synchronized void flush() {
            PlayInfo playInfo = null;
            while ((playInfo = bufferQueue.poll()) != null) {
                playInfo.release();
            }
        }

        synchronized int size() {
            return bufferQueue.size();
        }
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, such as "video/" matching
     * "video/avc". It returns -1 for a null extractor or when no track matches.
     */
    private static int getTrackIndex(MediaExtractor mediaExtractor, String mime) {
        if (mediaExtractor == null) {
            return -1;
        } else {
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                if (format != null) {
                	SVLog.i(TAG, format.toString());
                    String ti = format.getString(MediaFormat.KEY_MIME);
                    if (ti.startsWith(mime)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * When the source offers only a video extractor, the same extractor also serves audio, so both
     * tracks are selected on one object; PlayInfo.release accounts for that sharing. The minimum
     * PTS values are the extractor's current sample time right after each track is selected. The
     * seek position is only stored here.
     */
    public static PlayInfo createPlayInfo(IMediaSource source, long seekPositionUs) throws IOException {
        PlayInfo playInfo = new PlayInfo();
        playInfo.meidaType = source.getMediaType();
        playInfo.mVideoExtractor = source.getVideoExtractor();
        playInfo.mAudioExtractor = source.getAudioExtractor();
        if (playInfo.mVideoExtractor != null && playInfo.mAudioExtractor == null) {
            playInfo.mAudioExtractor = playInfo.mVideoExtractor;
        }
        playInfo.mVideoTrackIndex = getTrackIndex(playInfo.mVideoExtractor, "video/");
        playInfo.mAudioTrackIndex = getTrackIndex(playInfo.mAudioExtractor, "audio/");
        SVLog.i(TAG, "createPlayInfo mVideoTrackIndex: " + playInfo.mVideoTrackIndex +
                " mAudioTrackIndex: " + playInfo.mAudioTrackIndex);
        if (playInfo.mVideoTrackIndex != -1) {
            playInfo.mVideoExtractor.selectTrack(playInfo.mVideoTrackIndex);
            playInfo.mVideoFormat = playInfo.mVideoExtractor.getTrackFormat(playInfo.mVideoTrackIndex);
            playInfo.mVideoMinPTS = playInfo.mVideoExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mVideoMinPTS: " + playInfo.mVideoMinPTS / 1000);
        }
        if (playInfo.mAudioTrackIndex != -1) {
            playInfo.mAudioExtractor.selectTrack(playInfo.mAudioTrackIndex);
            playInfo.mAudioFormat = playInfo.mAudioExtractor.getTrackFormat(playInfo.mAudioTrackIndex);
            playInfo.mAudioMinPTS = playInfo.mAudioExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mAudioMinPTS: " + playInfo.mAudioMinPTS / 1000);
        }
        playInfo.mSeekPositionUs = seekPositionUs;
        return playInfo;
    }

    private void loadResouceReal() {
        synchronized (mLock) {
            // Start time is converted in float and truncated to µs; for example, 1.5 s becomes
            // 1,500,000.
            float startTimeUs = mTransitionList.get(mCurrentInitIndex).mStartTimeS * 1000 * 1000;
            PlayInfo playInfo = null;
            IDecoder videoDecoder = null;
            TextureInfo textureInfo = null;
            try {
                long seekToTime = (long)startTimeUs;
                playInfo = createPlayInfo(new UriSource(mContext, Uri.parse(mTransitionList.get(mCurrentInitIndex).mSourcePath),
                		mTransitionList.get(mCurrentInitIndex).meidaType), seekToTime);
                playInfo.mDurationS = mTransitionList.get(mCurrentInitIndex).mDurationS;
                playInfo.mSequenceIndex = mCurrentInitIndex;
                if(mTransitionList.get(mCurrentInitIndex).meidaType == 0) {
                	videoDecoder = new VideoDecoder(playInfo.mVideoExtractor, playInfo.mVideoTrackIndex, mEditPlayerGLManager, playInfo.mSequenceIndex);
                	// A video clip is seeked only when it starts after 0. unityPtsUs maps the
                	// clip-local pts onto the timeline through TransitionTimeUtils.
                	if(seekToTime > 0 && videoDecoder != null) {
                    	FrameInfo frameInfo = videoDecoder.seekTo(seekToTime);
                    	frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mTransitionList,  mCurrentInitIndex);
                    }
                } else if(mTransitionList.get(mCurrentInitIndex).meidaType == 1) {
                	textureInfo = new TextureInfo();
                	boolean succeed = OpenGlUtils.loadTexture(mTransitionList.get(mCurrentInitIndex).mSourcePath, textureInfo, 720, 1280);
                	textureInfo.mRotateAngle = ImageUtil.getExifOrientation(mTransitionList.get(mCurrentInitIndex).mSourcePath);
                	if(succeed) {
                		videoDecoder = new PictureDecoder(textureInfo, mEditPlayerGLManager, playInfo.mDurationS, this, playInfo.mSequenceIndex);
                		// A picture is always seeked, which builds its pending frame with
                		// needShowImage set. If the texture fails to load, or the media type is
                		// neither 0 nor 1, the PlayInfo is queued with a null decoder.
                		FrameInfo frameInfo = videoDecoder.seekTo(seekToTime);
                		frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mTransitionList,  mCurrentInitIndex);
                	}
                }
                playInfo.mVideoDecoder = videoDecoder;
                mPlayInfoQueue.put(playInfo);
            } catch (Exception e) {
                SVLog.e(TAG, "initNewPlayerInfos error:" + e.getMessage());
                e.printStackTrace();
                // A PictureDecoder's release already frees its texture, so the texture alone is
                // released only when no decoder was built; releaseTexture ignores null or an id of
                // -1.
                if (videoDecoder != null) {
                    videoDecoder.release();
                } else {
                    releaseTexture(textureInfo);
                }
                if (playInfo != null) {
                    playInfo.release();
                }
            }
            // Runs even after a failure, so a clip that fails is skipped rather than retried.
            mCurrentInitIndex++;
        }
    }

    /**
     * Runs on the prepare thread so the context is current there for the loadTexture and
     * deleteTexture calls.
     */
    private void eglSetup() {
        mEglCore = new EglCore(mEditPlayerGLManager.getEglContext(), 1);
        mEglSurface = mEglCore.createOffscreenSurface(540, 960);
        mEglCore.makeCurrent(mEglSurface);
    }

    /**
     * One prepared clip: its extractors, selected tracks, formats, first-sample times, timeline
     * index and decoder.
     */
    public static class PlayInfo {
        public int meidaType;
        public MediaExtractor mVideoExtractor;
        public MediaExtractor mAudioExtractor;
        public long mSeekPositionUs;
        public int mVideoTrackIndex;
        public int mAudioTrackIndex;
        public MediaFormat mVideoFormat;
        public MediaFormat mAudioFormat;
        public long mVideoMinPTS;
        public long mAudioMinPTS;
        public float mDurationS;
        public int mSequenceIndex = 0;
        public IDecoder mVideoDecoder = null;

        public void release() {
            // The audio extractor is released only when it differs from the video one, because
            // createPlayInfo may have made them the same object.
            if (mAudioExtractor != null && mAudioExtractor != mVideoExtractor) {
                mAudioExtractor.release();
                mAudioExtractor = null;
            }
            if (mVideoExtractor != null) {
                mVideoExtractor.release();
                mVideoExtractor = null;
            }
            if (mVideoDecoder != null) {
                mVideoDecoder.release();
            }
            mVideoFormat = null;
            mAudioFormat = null;
        }
    }

    /**
     * Serializes EGL setup, clip loading, texture deletion and shutdown on one looper thread.
     */
    private class ResourcePrepareThread extends HandlerThread implements Handler.Callback {
        private Handler mHandler;
        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_TEXTURE = 3;
        private static final int MSG_RELEASE = 4;

        /**
         * Volatile because takePlayInfo reads it from the caller's thread.
         */
        private volatile boolean mIsReleased = false;
        public ResourcePrepareThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    SVLog.i(TAG, "handleMessage GL_INIT");
                    initInternal();
                    break;
                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;
                case MSG_RELEASE_TEXTURE:
                    int texId = msg.arg1;
                    releaseTextureInternal(texId);
                    break;
                case MSG_RELEASE:
                	releaseInternal();
                    // After the EGL resources are freed, quit stops the looper, and messages still
                    // pending are not handled.
                    interrupt();
                    quit();
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        public void loadResource() {
        	// Removing any pending request first collapses repeated requests into a single
        	// message.
        	mHandler.removeMessages(MSG_LOAD_RESOURCE);
        	mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
        }

        public void releaseTexture(TextureInfo textureInfo) {
            if (textureInfo != null && textureInfo.mTextureID != -1) {
                Message msg = Message.obtain();
                msg.what = MSG_RELEASE_TEXTURE;
                // Only the id travels in arg1; the delete happens on this thread, where the EGL
                // context is current.
                msg.arg1 = textureInfo.mTextureID;
                mHandler.sendMessage(msg);
            }
        }

        public void release() {
            mIsReleased = true;
            // Pending loads are dropped so that no new clip starts loading before shutdown.
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        public void init() {
            mHandler.removeMessages(MSG_INIT);
            mHandler.sendEmptyMessage(MSG_INIT);
        }

        private void initInternal() {
            eglSetup();
            synchronized (mInitReady) {
                mInitReady.notify();
            }
        }

        /**
         * Loads one clip per message and then reposts itself, so other messages such as texture
         * release can run between loads. If every load succeeds, an empty queue with five clips
         * left gets three loads in a row and then stops until takePlayInfo frees a slot.
         */
        private void loadResourceInternal() {
            if (mCurrentInitIndex < mTransitionList.size() &&
                    mPlayInfoQueue.size() < MAX_VIDEO_DECODERS_NUM) {
            	loadResouceReal();
            	mHandler.removeMessages(MSG_LOAD_RESOURCE);
            	mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
            }
        }

        private void releaseTextureInternal(int texId) {
        	OpenGlUtils.deleteTexture(texId);
        }

        private void releaseInternal() {
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();
            // The waiter is woken and the lock is nulled inside the block, so a second pass finds
            // it null and skips the notify.
            if (mReleaseSyncLock != null) {
                synchronized (mReleaseSyncLock) {
                    if (mReleaseSyncLock != null) {
                        mReleaseSyncLock.notify();
                        mReleaseSyncLock = null;
                    }
                }
            }
            SVLog.i(TAG, "releaseInternal");
        }
    }
}
