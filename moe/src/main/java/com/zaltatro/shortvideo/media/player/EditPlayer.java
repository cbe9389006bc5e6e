/*
 * Plays either one media source or a list of source segments joined with transitions, decoding
 * video into a GL pipeline and audio into an AudioPlayback. Public calls check State, then hand
 * the work to PlaybackThread through its prepare, play, pause, seekTo and release calls. The
 * *Internal methods do the decoding and keep the loop going by posting message 4 to that thread.
 * Results go back as messages to an EventHandler on the main looper. Video timing follows
 * StandaloneMediaClock, which is re-based on the audio position while audio plays. In multi-source
 * mode VideoLoad supplies PlayInfo segments in order: the current segment and the next are held,
 * and decoders are swapped at each segment end. The expected call order is setDataSource,
 * setDisplay, prepare or prepareAsync, start, pause or seekTo, and finally release, stop or reset.
 */
package com.zaltatro.shortvideo.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.codec.AudioDecoder;
import com.zaltatro.shortvideo.media.player.codec.AudioPlayback;
import com.zaltatro.shortvideo.media.player.codec.Decoders;
import com.zaltatro.shortvideo.media.player.codec.IDecoder;
import com.zaltatro.shortvideo.media.player.codec.IVideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoLoad;
import com.zaltatro.shortvideo.media.player.common.TransitionPts;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditPlayer {

    private static final String TAG = EditPlayer.class.getSimpleName();

    /**
     * The declaration order matters: seekTo, isPlaying, getDuration, the position getters and the
     * size getters compare ordinals, so inserting or reordering constants changes which states
     * those methods accept.
     */
    public enum State {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STOPPED,
        RELEASING,
        RELEASED,
        ERROR
    }

    /**
     * Read only by seekInternal: when false, seeks that still have a newer message 5 queued
     * dismiss their frames; when true, every seek renders its frame.
     */
    private boolean mSeekInTime = true;

    private Surface mSurface = null;
    private PlaybackThread mPlaybackThread = null;
    /**
     * Set by seekTo and cleared by seekInternal once no further message 5 is queued; while it is
     * set, both position getters report mSeekTargetTime instead of decoder times.
     */
    private boolean mSeeking = false;
    /**
     * Decoder presentation times in microseconds, refreshed by the loop, by seeks and by segment
     * switches; the getters divide by 1000 to give milliseconds. In multi-source mode these are
     * per-segment times, mapped onto the joined timeline only when read.
     */
    private long mCurrentDecoderPosition;
    private long mCurrentVideoDecoderPosition;
    private long mSeekTargetTime;
    private EventHandler mEventHandler = null;
    private AudioPlayback mAudioPlayback = null;
    private Decoders mDecoders = null;
    /**
     * Armed by prepare and prepareAsync; the first frame rendered by loopInternal clears it and
     * posts message 200 with arg1 3, so that message goes out once per prepare.
     */
    private boolean mRenderingStarted;
    /**
     * The decoded video frame waiting for its presentation time; it is kept across loop passes
     * while too early, and is handed back to the decoder by seekInternal or releaseInternal if
     * still pending.
     */
    private FrameInfo mVideoFrameInfo;
    /**
     * prepare waits on mSyncPrepareLock and prepareInternal notifies it; release waits on
     * mReleaseSyncLock and releaseInternal notifies it.
     */
    private Object mSyncPrepareLock = new Object();
    private Object mReleaseSyncLock = new Object();
    private EditPlayerGLManager mEditPlayerGLManager = null;

    private long mRenderSleepCnt = 0;
    /**
     * Set when the last segment or the single stream reaches its end; the next playInternal then
     * rewinds to zero before playing.
     */
    private boolean mPlaybackCompleted;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Non-null selects multi-source mode, where VideoLoad supplies segments and positions are
     * converted with TransitionTimeUtils; null means single-source mode driven by mMediaSource.
     */
    private List<SourceInfo> mVideoSourceInfoList = null;

    private boolean mIsRenderStarted;
    /**
     * True whenever the loop must not repost itself; prepare starts paused, so nothing plays until
     * start.
     */
    private boolean mPaused = false;

    IMediaSource mMediaSource = null;
    /**
     * mCurrentPlayInfo is the segment being decoded; mNextPlayInfo is the one after it, loaded in
     * advance so its decoder can act as the transition decoder and then be swapped in at the
     * segment end.
     */
    VideoLoad.PlayInfo mCurrentPlayInfo;
    VideoLoad.PlayInfo mNextPlayInfo;
    VideoLoad mVideoLoad;
    //音量大小
    private int mAudioVolumeLevel = 0;

    private EditEffectWrapper mEditEffectWrapper = null;

    /**
     * The pacing reference for frame timestamps. It is started at a video pts on play, seek and
     * segment switch, then advanced from the audio position while audio plays.
     */
    private StandaloneMediaClock mStandaloneMediaClock;
    private Context mContext;

    public EditPlayer(Context context){
        mPlaybackThread = null;
        // The handler is bound to the main looper, so every message posted here, even from the
        // playback side, is dispatched on the main thread.
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        mStandaloneMediaClock = new StandaloneMediaClock();
        mCurrentState = State.IDLE;
        mContext = context;
    }

    private State mCurrentState;

    private void setCurrentState(State newState) {
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal() + " -> " + newState.ordinal());
        mCurrentState = newState;
    }
    private State getCurrentState() {
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal());
        return mCurrentState;
    }

    /**
     * Legal only in IDLE, meaning a new player or one after reset. A media source selects
     * single-source mode; prepareInternal reads it.
     */
    public void setDataSource(IMediaSource mediaSource) throws IllegalStateException {
        if (mCurrentState != State.IDLE) {
            throw new IllegalStateException();
        }
        mMediaSource = mediaSource;
        setCurrentState(State.INITIALIZED);
    }

    /**
     * Selects multi-source mode. The list is kept by reference and read later for segment bounds
     * and timeline mapping, so later changes to it affect durations and positions.
     */
    public void setDataSource(List<SourceInfo> videoSourceInfoList) throws IllegalStateException {
        if (mCurrentState != State.IDLE) {
            throw new IllegalStateException();
        }
        mVideoSourceInfoList = videoSourceInfoList;
        setCurrentState(State.INITIALIZED);
    }

    /**
     * Called at the end of prepareInternal once decoders exist. It fails with IOException when no
     * decoder could be created, sizes the GL pipeline to the displayed frame, and decodes one
     * frame to start the pipeline.
     */
    private void prepareReal() throws IOException, IllegalStateException {
        SVLog.i(TAG, "prepareReal");
        // No decoder means neither track produced one; prepareInternal turns this IOException into
        // error message 100 with arg2 -102.
        if (mDecoders.getDecoders().isEmpty()) {
            throw new IOException("cannot decode any stream");
        }
        mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);
        if (mDecoders.getVideoDecoder() != null && mDecoders.getVideoDecoder() instanceof IVideoDecoder) {
            IVideoDecoder videoDecoder = (IVideoDecoder) mDecoders.getVideoDecoder();
            final int width = videoDecoder.getWidth();
            final int height = videoDecoder.getHeight();

            int rotation = videoDecoder.getRotateAngle();

            int newWidth = width;
            int newHeight = height;

            // Angles such as 90 or 270 show the frame sideways, so width and height swap: a
            // 1920x1080 stream rotated 90 becomes 1080x1920. An angle of 0, 180 or a negative one
            // keeps the stored size.
            if (rotation > 0 && rotation != 180) {
                //纵向
                newWidth = height;
                newHeight = width;
            }

            // GL init, effect init and the size message (5, width, height) run only when the GL
            // manager exists; prepareInternal creates it before calling here.
            if (mEditPlayerGLManager != null) {
                mEditPlayerGLManager.init(newWidth, newHeight, mSurfaceWidth, mSurfaceHeight);
                mEditEffectWrapper.init(mEditPlayerGLManager);
                mEventHandler.sendMessage(mEventHandler.obtainMessage(5, newWidth, newHeight));
            }
        }
        // A release that started in the meantime skips the priming decode.
        if (mCurrentState != State.RELEASING) {
            if (mDecoders.getVideoDecoder() != null) {
                // With a video decoder, one frame from decodeFrame(true) is released at once, so
                // decoding has begun before the state becomes PREPARED; otherwise
                // decodeFrame(false) is called once.
                FrameInfo vfi = mDecoders.decodeFrame(true);
                mDecoders.getVideoDecoder().releaseFrame(vfi);
            } else {
                mDecoders.decodeFrame(false);
            }
            SVLog.i(TAG, "prepareReal end");
        }
    }

    /**
     * The playback-side half of prepare. It builds the GL manager, the current PlayInfo (plus the
     * next one in multi-source mode) and the decoders, then calls prepareReal. Success sets
     * PREPARED and posts message 1; every caught failure posts message 100 and tears down.
     */
    public void prepareInternal() {
        SVLog.i(TAG, "prepareInternal");
        if (mCurrentState == State.RELEASING) {
            return;
        }
        try {

            // An existing GL manager is reused; otherwise a new one is bound to the surface saved
            // by setDisplay.
            if (mEditPlayerGLManager == null) {
                mEditPlayerGLManager = new EditPlayerGLManager(mSurface);
            }
            VideoLoad.PlayInfo playInfo = null;
            if (mMediaSource != null) {
                // Single source: the new PlayInfo replaces the old one only if creation succeeded,
                // and the old one is released first.
                playInfo = VideoLoad.createPlayInfo(mMediaSource, 0);
                if (playInfo != null) {
                    if (mCurrentPlayInfo != null) {
                        mCurrentPlayInfo.release();
                    }
                    mCurrentPlayInfo = playInfo;
                }
            } else if (mVideoSourceInfoList != null) {
                //视频拼接时的路径
                mVideoLoad = new VideoLoad(mContext, mEditPlayerGLManager, mVideoSourceInfoList);
                // Multi source: the first takePlayInfo returns the current segment and the second
                // returns the following one, which may be null for a one-segment list.
                playInfo = mVideoLoad.takePlayInfo();
                if (playInfo != null) {
                    if (mCurrentPlayInfo != null) {
                        mCurrentPlayInfo.release();
                    }
                    mCurrentPlayInfo = playInfo;
                }
                mNextPlayInfo = mVideoLoad.takePlayInfo();
            }
            mDecoders = new Decoders();

            IDecoder vd = null;
            // In single-source mode the video decoder is built here from the extractor, and a
            // failure is only logged, so audio can still be prepared. In multi-source mode the
            // PlayInfo already carries its decoder.
            if (mVideoSourceInfoList == null){
                if (mCurrentPlayInfo.mVideoTrackIndex != -1) {
                    try {
                        vd = new VideoDecoder(mCurrentPlayInfo.mVideoExtractor, mCurrentPlayInfo.mVideoTrackIndex, mEditPlayerGLManager, -1);
                    } catch (Exception ex) {
                        SVLog.e(TAG, "cannot create video decoder: " + ex.getMessage());
                    }
                }
            }else if(playInfo != null){
                vd = playInfo.mVideoDecoder;
            }
            if (vd != null) {
                mDecoders.addDecoder(vd);
            }

            // An audio track gets its own AudioPlayback with the stored volume; if its decoder
            // cannot be built, the playback is dropped so the audio setters are skipped later.
            if (mCurrentPlayInfo.mAudioTrackIndex != -1) {
                mAudioPlayback = new AudioPlayback();
                if (mAudioPlayback != null && mAudioVolumeLevel != 0) {
                    mAudioPlayback.setVolume(mAudioVolumeLevel);
                }
                try {
                    IDecoder ad = new AudioDecoder(mCurrentPlayInfo.mAudioExtractor, mCurrentPlayInfo.mAudioTrackIndex, mAudioPlayback);
                    mDecoders.addDecoder(ad);
                } catch (Exception ex) {
                    SVLog.e(TAG, "cannot create audio decoder: " + ex.getMessage());
                    mAudioPlayback = null;
                }
            }

            // The following segment's decoder is registered with Decoders as the transition
            // decoder before the first frame is decoded.
            if (mNextPlayInfo != null) {
                mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
            }

            prepareReal();
            setCurrentState(State.PREPARED);
            mEventHandler.sendEmptyMessage(1);
        } catch (IOException ex) {
            SVLog.e(TAG, "prepareAsync() failed: cannot decode stream(s)," + ex.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, -102));
            releaseInternal();
        } catch (IllegalStateException ex) {
            SVLog.e(TAG, "prepareAsync() failed: something is in a wrong state," + ex.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        } catch (IllegalArgumentException ex) {
            SVLog.e(TAG, "prepareAsync() failed: surface might be gone," + ex.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        } catch (Throwable t) {
            SVLog.e(TAG, "prepareAsync() failed: all," + t.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        }

        // Reached after success and after every caught failure, so a thread waiting in prepare
        // wakes up either way.
        synchronized (mSyncPrepareLock) {
            mSyncPrepareLock.notify();
        }
    }

    /**
     * Blocking prepare: it starts the playback thread and waits for prepareInternal to notify. It
     * is accepted only from INITIALIZED or STOPPED. If a playback thread already exists, it only
     * switches to PREPARING.
     */
    public void prepare() throws IllegalStateException {
        if (!(mCurrentState == State.STOPPED || mCurrentState == State.INITIALIZED)) {
            throw new IllegalStateException("prepare mCurrentState:" + mCurrentState);
        }

        setCurrentState(State.PREPARING);

        if(mPlaybackThread == null){

            mPlaybackThread = new PlaybackThread(this);
            mPlaybackCompleted = false;
            // Session flags are reset here: playback starts paused, the first render is not yet
            // reported, and the session is not completed.
            mRenderingStarted = true;
            mPaused = true;
            mPlaybackThread.start();
            // mPlaybackThread.prepare() is called while the lock is held, and wait() releases it;
            // when prepareInternal runs on the other thread, its notify cannot happen before this
            // wait begins, so the wake-up is not lost.
            synchronized (mSyncPrepareLock) {
                mPlaybackThread.prepare();
                try {
                    mSyncPrepareLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, e.getMessage());
                    setCurrentState(State.ERROR);
                }
            }
        }else {
            SVLog.i(TAG, "prepare mPlaybackThread has existed");
        }
    }

    /**
     * Same as prepare but without waiting; the caller learns the outcome only from message 1 or
     * error message 100 posted by prepareInternal.
     */
    public void prepareAsync() throws IllegalStateException {
        if (!(mCurrentState == State.STOPPED || mCurrentState == State.INITIALIZED)) {
            throw new IllegalStateException("prepareAsync mCurrentState:" + mCurrentState);
        }
        setCurrentState(State.PREPARING);

        if(mPlaybackThread == null){

            mPlaybackThread = new PlaybackThread(this);
            mPlaybackCompleted = false;
            mRenderingStarted = true;
            mPaused = true;
            mPlaybackThread.start();
            mPlaybackThread.prepare();
        }else {
            SVLog.i(TAG, "prepareAsync mPlaybackThread has existed");
        }
    }

    /**
     * Can be called before or after prepare: the values saved here are used when prepareInternal
     * creates the GL manager, and if the manager already exists the surface and size are passed to
     * it.
     */
    public void setDisplay(Surface surface, int width, int height) {
        SVLog.i(TAG, "setDisplay surface: " + surface + " surfaceWidth: " + width + " surfaceHeight: " + height);
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.asyncUpdateSurface(mSurface , width, height);
        }
    }

    /**
     * Valid only in PREPARED; in any other state the player is first set to ERROR and then an
     * exception is thrown, so a wrong call leaves it in ERROR.
     */
    public void start() {
        SVLog.i(TAG, "EditPlayer start");
        if (mCurrentState == State.PREPARED) {
            mPaused = false;
            if (mPlaybackThread != null) {
                mPlaybackThread.play();
            }
        }else{
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer start, currentState= "+backState+", PREPARED State is needed, so throw a exception");
            throw new IllegalStateException("start mCurrentState:" + backState);
        }
    }

    /**
     * Same state rule as start; the playback thread is told to pause.
     */
    public void pause(){
        if (mCurrentState == State.PREPARED) {
            mPaused = true;
            mPlaybackThread.pause();
        }else{
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer pause, currentState="+mCurrentState+", PREPARED state is needed, so throw a exception!!");
            throw new IllegalStateException("pause mCurrentState:" + backState);
        }
    }

    /**
     * Accepted only in PREPARED and STOPPED, the ordinals from PREPARED up to but not including
     * RELEASING. Message 3 goes to the main handler, mSeeking makes the getters report the target
     * at once, and the playback thread performs the seek.
     */
    private void seekTo(long usec) {
        if (mCurrentState.ordinal() >= State.PREPARED.ordinal() && mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            SVLog.i(TAG, "seekTo " + usec);
            if(mEventHandler != null) {
                mEventHandler.sendEmptyMessage(3);
            }
            mSeeking = true;
            mSeekTargetTime = usec;
            if (mPlaybackThread != null) {
                mPlaybackThread.seekTo(mSeekTargetTime);
            }
        } else {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("seekTo mCurrentState:" + backState);
        }
    }

    /**
     * Converts milliseconds to microseconds with long arithmetic: 3,000,000 ms times 1000 would
     * overflow an int, while 3000000 * 1000L gives 3,000,000,000 µs.
     */
    public void seekTo(int msec) {
        seekTo(msec * 1000L);
    }

    /**
     * True while a playback thread exists and mPaused is false, that is after start and before the
     * next pause, release or completion; RELEASING, RELEASED and ERROR throw.
     */
    public boolean isPlaying() {
        if (mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            return mPlaybackThread != null && !mPaused;
        } else {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "MediaPlayer.isPlaying, currentState="+mCurrentState+" so throw a exception!!");
            throw new IllegalStateException("isPlaying mCurrent: " + backState);
        }
    }

    /**
     * Releases and then marks STOPPED; prepare accepts STOPPED, and because release cleared
     * mPlaybackThread, a new thread will be started.
     */
    public void stop() {
        release();
        setCurrentState(State.STOPPED);
    }

    /**
     * Sets RELEASING first, so a prepareInternal that has not started yet returns early. A dead
     * thread is simply dropped; a live one is interrupted and asked to release, and this call
     * blocks until releaseInternal notifies. Repeated calls during or after release return at
     * once.
     */
    public void release() {
        SVLog.i(TAG, "Editplayer.release begin,  currentState=" + mCurrentState);
        if (mCurrentState == State.RELEASING || mCurrentState == State.RELEASED) {
            return;
        }
        setCurrentState(State.RELEASING);

        if (mPlaybackThread != null) {
            synchronized (mReleaseSyncLock) {
                try {
                    if(!mPlaybackThread.isAlive()){
                        SVLog.i(TAG, "release is not in active");
                        mPlaybackThread = null;
                        setCurrentState(State.RELEASED);
                        return;
                    }
                    // The release request is sent while mReleaseSyncLock is held and wait() then
                    // releases it, so releaseInternal's notify cannot arrive before the wait
                    // starts.
                    mPlaybackThread.interrupt();
                    mPaused = true;
                    mPlaybackThread.release();
                    SVLog.i(TAG, "release mReleaseSyncLock wait" + this);
                    mReleaseSyncLock.wait();
                    mPlaybackThread = null;
                } catch (InterruptedException e) {
                    SVLog.e(TAG, "release error:" + e.getMessage());
                }
            }
        }

        mContext = null;
        setCurrentState(State.RELEASED);
        SVLog.i(TAG, "Editplayer.release end");
    }

    /**
     * Returns the player to IDLE through stop; after construction this is the way back to a state
     * where setDataSource is accepted.
     */
    public void reset() {
        stop();

        setCurrentState(State.IDLE);
    }

    public int getDuration() {
        int duration = 0;
        // PREPARING counts: EditPlayerView asks for the duration right after prepareAsync.
        if (mCurrentState.ordinal() >= State.PREPARING.ordinal() && mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            // Single source: the video format's duration is used, else the audio format's,
            // converted from µs to ms (15,000,000 µs gives 15000). A format without KEY_DURATION
            // gives 0. Multi source: the total that TransitionTimeUtils computes for the whole
            // list.
            if(mVideoSourceInfoList == null){

                if(mCurrentPlayInfo != null) {

                    if (mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = (int) (mCurrentPlayInfo.mVideoFormat.getLong(MediaFormat.KEY_DURATION) / 1000L);
                    } else if (mCurrentPlayInfo.mAudioFormat != null && mCurrentPlayInfo.mAudioFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = (int) (mCurrentPlayInfo.mAudioFormat.getLong(MediaFormat.KEY_DURATION) / 1000L);
                    }
                }
            }else{

                duration = (int) (TransitionTimeUtils.getTotalDuration(mVideoSourceInfoList) / 1000);
            }
        } else {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getDuration mCurrentState:" + backState);
        }
        return duration;
    }

    public int getCurrentPosition() {
        int currentPosition = 0;

        // Accepted in every state up to RELEASING, so only RELEASED and ERROR throw.
        if (mCurrentState.ordinal() <= State.RELEASING.ordinal()) {

            if (mSeeking) {
                currentPosition = (int) (mSeekTargetTime / 1000);
            } else if (mVideoSourceInfoList == null) {
                currentPosition = (int) (mCurrentDecoderPosition / 1000);
            } else {
                // The per-segment decoder time is mapped onto the joined timeline using the
                // current segment index; any exception is logged and the method returns 0.
                try {
                    currentPosition = (int)(TransitionTimeUtils.ptsToUnityPts(mCurrentDecoderPosition, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex) / 1000);
                } catch (Throwable e) {
                    SVLog.e(TAG, "getCurrentPosition error:" + e.getMessage());
                }
            }
        } else {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:" + backState);
        }

        return currentPosition;
    }

    /**
     * Same as getCurrentPosition but based on the video decoder's time, and without the exception
     * guard around the timeline mapping.
     */
    public int getCurrentVideoPostion(){
        int currentPosition;
        if (mCurrentState.ordinal() <= State.RELEASING.ordinal()) {
            currentPosition = mSeeking ? (int) (mSeekTargetTime / 1000) : mVideoSourceInfoList == null ? (int) (mCurrentVideoDecoderPosition / 1000) : (int) (TransitionTimeUtils.ptsToUnityPts(mCurrentVideoDecoderPosition, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex) / 1000);
        } else {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:" + backState);
        }

        return currentPosition;
    }

    /**
     * Returns the stored width of the current format before any rotation swap, or 0 when there is
     * no video format; RELEASING and later states throw.
     */
    public int getVideoWidth() {
        int width;
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoWidth mCurrentState:" + backState);
        }

        width = mCurrentPlayInfo.mVideoFormat != null ? mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_WIDTH) : 0;

        return width;
    }

    /**
     * Height counterpart of getVideoWidth, with the same state rule and the same 0 default.
     */
    public int getVideoHeight() {
        int height;
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            State backState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoHeight mCurrentState:" + backState);
        }

        height = mCurrentPlayInfo.mVideoFormat != null ? mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT) : 0;

        return height;
    }

    /**
     * Negative metadata angles are moved into the 0 to 359 range, so -90 becomes 270; a failed
     * read is logged and gives 0.
     */
    public int getVideoRotation() {
        int rotationDegrees = 0;
        try {
            rotationDegrees = (mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey(MediaFormat.KEY_ROTATION))
                    ? mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
        }catch (Exception e){
            SVLog.e(TAG, "get rotation-degrees fail");
        }
        if(rotationDegrees < 0) {
            rotationDegrees += 360;
        }
        return rotationDegrees;
    }

    /**
     * Starts or resumes the loop. After completion it first rewinds: multi-source mode uses
     * compositeSeek to segment 0 at time 0, single-source mode does a plain decoder seek, and the
     * seek result is then rendered.
     */
    public void playInternal() throws IOException, InterruptedException {
        SVLog.i(TAG, "playInternal");

        if(mPlaybackCompleted){
            // replay from the beginning after completion
            mCurrentDecoderPosition = 0;
            mCurrentVideoDecoderPosition = 0;
            if (mVideoSourceInfoList != null) {
                TransitionPts transitionPts = new TransitionPts();
                // nextPtsUs of -1 marks a target with no transition frame, so compositeSeek does
                // not assign a transition surface.
                transitionPts.videoIndex = 0;
                transitionPts.nextPtsUs = -1L;
                transitionPts.currentPtsUs = 0;
                compositeSeek(transitionPts);
            } else {
                mDecoders.seekTo(0);
            }

            mDecoders.renderFrames();
            mPlaybackCompleted = false;
            SVLog.i(TAG, "mAudioMinPTS:" + mCurrentPlayInfo.mAudioMinPTS + ", mVideoMinPTS" + mCurrentPlayInfo.mVideoMinPTS);
        }

        // The clock starts at the video decoder's time. In multi-source mode, if the current
        // segment has no transition and nothing has been decoded yet (Long.MIN_VALUE), it starts
        // at 0 instead.
        long videoPts = mDecoders.getCurrentVideoDecodingPTS();
        if (mVideoSourceInfoList != null &&
                mCurrentPlayInfo != null && mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mTransitionDurationS <= 0.0f && videoPts == Long.MIN_VALUE) {
            videoPts = 0;
        }
        mStandaloneMediaClock.startAt(videoPts);
        if (mAudioPlayback != null) {
            // Drops any delayed message 7 queued by pauseInternal(true) before audio plays again,
            // so it cannot fire after this resume.
            mPlaybackThread.removeMessages(7);
            mAudioPlayback.play();
        }

        // Removing pending message 4 before calling loopInternal directly keeps only one loop
        // chain running.
        mPlaybackThread.removeMessages(4);
        loopInternal();
    }

    /**
     * One pass of the playback loop. It holds one decoded video frame, feeds audio until the clock
     * nears that frame's time, renders it, re-bases the clock on audio, handles a segment end or
     * EOS, decodes the next frame, and reposts message 4 about every 10 ms while not paused.
     */
    public void loopInternal() throws IOException, InterruptedException {

        if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo == null) {
            mVideoFrameInfo = mDecoders.decodeFrame(false);
            if (mVideoFrameInfo != null) {
                mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
            }
            // No frame yet and no EOS: audio keeps being fed and the pass is retried in 10 ms
            // without updating positions.
            if (mVideoFrameInfo == null && !mDecoders.isEOS()) {
                mDecoders.decodeAudioFrame();
                mPlaybackThread.sendEmptyMessageDelayed(4, 10);
                return;
            }
        }

        final long loopStartTimeMs = SystemClock.elapsedRealtime();
        // frame is still too far ahead of the clock: keep feeding audio and retry later
        if (mVideoFrameInfo != null) {

            // Offsets are in microseconds, since renderVideoFrame sleeps offset/1000 ms, so a
            // frame more than 60,000 µs (60 ms) ahead is kept and retried in 10 ms; a nearer frame
            // goes on to rendering.
            long mediaClock = mStandaloneMediaClock.getOffsetFrom(mVideoFrameInfo.ptsUs);
            if (mediaClock > 60000) {
                mDecoders.decodeAudioFrame();
                mPlaybackThread.sendEmptyMessageDelayed(4, 10);
                return;
            }
        }

        // The positions read by the public getters are refreshed on every pass that reaches this
        // point.
        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();

        if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo != null) {
            renderVideoFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;

            if (mRenderingStarted) {
                mRenderingStarted = false;
                mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 3, 0));
            }
        }

        // Once audio has output something, the clock is re-based on the audio presentation time
        // through startAtIncrase, so video follows audio rather than wall time.
        if (mAudioPlayback != null) {
            long currentAudioPTS = mAudioPlayback.getCurrentPresentationTimeUs();
            if (currentAudioPTS > AudioPlayback.PTS_NOT_SET) {
                mStandaloneMediaClock.startAtIncrase(currentAudioPTS);
            }
        }
        // A segment switch or completion takes the place of the usual next decode; otherwise the
        // next frame is decoded and tagged with its segment index and joined-timeline time.
        boolean succedd = tryDealVideoConnectPoint();
        if (!succedd) {

            mVideoFrameInfo = mDecoders.decodeFrame(false);
            if (mVideoFrameInfo != null) {
                mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
            }
        }

        if (!mPaused) {
            // The 10 ms period is reduced by the time the pass took: a 4 ms pass reposts after 6
            // ms, and a 12 ms pass reposts at once.
            long looperDelayMs = 10;
            long loopElapsedTimeMs = SystemClock.elapsedRealtime() - loopStartTimeMs;
            looperDelayMs -= loopElapsedTimeMs;
            if (looperDelayMs > 0) {
                mPlaybackThread.sendEmptyMessageDelayed(4, looperDelayMs);
            } else {
                mPlaybackThread.sendEmptyMessageDelayed(4, 0);
            }
        }
    }

    /**
     * Returns true when the loop must not decode another frame in this pass. At a segment end it
     * switches segments; at EOS of a single source it stops audio, pauses, posts message 2 and
     * marks completion.
     */
    private boolean tryDealVideoConnectPoint() throws IOException {

        boolean succeed = false;

        if (isSegmentPlayEnd()) {
            dealVideoConnectPoint();
            succeed = true;
        } else if (mDecoders.isEOS()) {
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
            succeed = true;
        }

        return succeed;
    }

    /**
     * A segment ends once the video position reaches start + duration from its SourceInfo in
     * seconds: a start of 2.0 and a duration of 3.5 end at 5,500,000 µs. In multi-source mode
     * decoder EOS also counts; in single-source mode this method returns false.
     */
    private boolean isSegmentPlayEnd() {
        boolean isSegmentEnd = false;

        if (mVideoSourceInfoList != null && mCurrentPlayInfo.mSequenceIndex < mVideoSourceInfoList.size()) {
            float segmentEndTime = mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mStartTimeS + mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mDurationS;
            if (mCurrentVideoDecoderPosition >= segmentEndTime * 1000 * 1000) {
                isSegmentEnd = true;
            }
        }

        if (!isSegmentEnd) {
            isSegmentEnd = mDecoders.isEOS() && mVideoSourceInfoList != null;
        }

        return isSegmentEnd;
    }

    /**
     * The playback-side seek. It drops any held frame, pauses audio and seeks; multi-source mode
     * first maps the timeline time to a segment and time, and an unmapped time seeks nothing. It
     * then restarts the clock and renders or dismisses frames.
     */
    public void seekInternal(long usec) throws IOException, InterruptedException {

        SVLog.i(TAG, "seekInternal:" + usec);

        mPlaybackCompleted = false;

        if (mVideoFrameInfo != null) {
            mDecoders.getVideoDecoder().dismissFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;
        }

        if (mAudioPlayback != null) {
            mAudioPlayback.pause(true);
        }

        if (mVideoSourceInfoList != null) {

            TransitionPts transitionPts = TransitionTimeUtils.unityPtsToPts(usec, mVideoSourceInfoList);
            if (transitionPts != null) {
                SVLog.i(TAG, "seekInternal usec:" + usec + ",mCurrentVideoIndex:" + mCurrentPlayInfo.mSequenceIndex+ ",transitionPts:" + transitionPts.toString());
                compositeSeek(transitionPts);
            }
        } else {
            mDecoders.seekTo(usec);
        }

        long videoPts = mDecoders.getCurrentVideoDecodingPTS();
        mStandaloneMediaClock.startAt(videoPts);
        // A queued message 5 means a newer seek is waiting: positions and mSeeking are then left
        // unchanged and playback does not resume, since the last seek does that.
        boolean hasSEEK = mPlaybackThread.hasMessages(5);

        if(hasSEEK && !mSeekInTime){
            mDecoders.dismissFrames();
        }else{
             mDecoders.renderFrames();
        }

        if(!hasSEEK) {
            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            mSeeking = false;
            if (mEventHandler != null) {
                mEventHandler.sendEmptyMessage(4);
            }

            // A seek made during playback carries on playing from the new position.
            if (!mPaused) {
                playInternal();
            }
        }
    }

    /**
     * Stops the loop. With isAudioSync, audio is left to drain: message 7 is posted after the
     * queued plus playing buffer time in ms, plus 1 (40,000 µs + 20,000 µs gives 61 ms). Without
     * it, audio pauses at once through pause(false).
     */
    public void pauseInternal(boolean isAudioSync) {
        // cancel decoder message
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            if (isAudioSync) {
                mPlaybackThread.sendEmptyMessageDelayed(7,
                        (mAudioPlayback.getQueueBufferTimeUs() + mAudioPlayback.getPlaybackBufferTimeUs()) / 1000 + 1);
            } else {
                mAudioPlayback.pause(false);
            }
        }
    }

    /**
     * Ends the loop and stops audio; the completion paths call it.
     */
    public void stopInternal(){
        // cancel decoder message
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
            mAudioPlayback.stop();
        }
    }

    public void pauseInternal() {
        pauseInternal(false);
    }

    public void pauseInternalAudio() {
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
        }
    }

    /**
     * Tears down in dependency order: the held frame goes back to the video decoder before the
     * decoders are released, then audio, the PlayInfo, the loader and GL. It then quits the
     * playback thread and notifies a release() waiting on mReleaseSyncLock; when the prepare
     * failure paths call it and nobody waits, the notify has no effect.
     */
    public void releaseInternal() {

        SVLog.i(TAG, "releaseInternal begin");

        if (mDecoders != null) {
            if (mVideoFrameInfo != null) {
                mDecoders.getVideoDecoder().releaseFrame(mVideoFrameInfo);
                mVideoFrameInfo = null;
            }
        }

        if (mDecoders != null) {
            mDecoders.release();
        }

        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
        }

        if (mCurrentPlayInfo != null) {
            mCurrentPlayInfo.release();
            mCurrentPlayInfo = null;
        }
        if (mVideoLoad != null) {
            mVideoLoad.release();
        }

        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.release();
            mEditPlayerGLManager = null;
        }

        mSurface = null;

        SVLog.i(TAG, "interrupt and quit to avoid all further execution of messages in the queue and exit");
        if (mPlaybackThread != null) {
            mPlaybackThread.quitThread();
        }

        SVLog.i(TAG, "PlaybackThread destroyed");
        synchronized (mReleaseSyncLock) {
            SVLog.i(TAG, "releaseInternal mReleaseSyncLock notify" + this);
            mReleaseSyncLock.notify();
        }
    }

    /**
     * A frame flagged endOfStream is returned to the decoder without being shown. Otherwise a
     * frame more than 1 ms late posts message 200 with arg1 700, and a frame more than 5 ms early
     * makes the thread sleep until it is due: 8,000 µs ahead sleeps 8 ms.
     */
    private void renderVideoFrame(FrameInfo videoFrameInfo) throws InterruptedException {

        if (videoFrameInfo.endOfStream) {
            mDecoders.getVideoDecoder().dismissFrame(videoFrameInfo);
        } else {
            long waitingTime = mStandaloneMediaClock.getOffsetFrom(videoFrameInfo.ptsUs);
            if (waitingTime < -1000 && mEventHandler != null) {
                mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 700, 0));
            }
            if (waitingTime > 5000) {
                mRenderSleepCnt++;
                if (mRenderSleepCnt % 10 == 1) {
                }
                Thread.sleep(waitingTime / 1000);
            }
            mDecoders.renderVideoFrame(videoFrameInfo, mVideoSourceInfoList);
            // The first rendered frame posts message 6, and any queued 6 is removed first so only
            // one is pending.
            if (!mIsRenderStarted) {
                mIsRenderStarted = true;
                if(mEventHandler != null) {
                    mEventHandler.removeMessages(6);
                    mEventHandler.sendEmptyMessage(6);
                }
            }
        }
    }

    /**
     * Lets other objects post to the main-thread handler using the same what, arg1 and arg2
     * layout.
     */
    public void sendEventMessage(int msgType, int arg1, int arg2) {
        mEventHandler.sendMessage(mEventHandler.obtainMessage(msgType, arg1, arg2));
    }

    /**
     * Switches to the next segment at a segment end. The next PlayInfo's decoder replaces the
     * current one, the finished PlayInfo is released, audio is rebuilt and moved to the new
     * segment's start offset, the segment after it is loaded as the transition decoder, and the
     * clock restarts. With no next segment, playback completes the same way as a single-source
     * EOS.
     */
    private void dealVideoConnectPoint() throws IOException {

        if (mNextPlayInfo != null) {
            if (mAudioPlayback != null) {
                mAudioPlayback.pause(true);
            }
            mDecoders.swapVideoDecoder(mNextPlayInfo);
            if (mCurrentPlayInfo != null) {
                mCurrentPlayInfo.release();
            }
            mCurrentPlayInfo = mNextPlayInfo;
            mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);

            initAudioDecoder(mCurrentPlayInfo);

            if (mDecoders.getAudioDecoder() != null && mCurrentPlayInfo != null && mCurrentPlayInfo.mSeekPositionUs > 0) {

                mDecoders.getAudioDecoder().seekTo(mCurrentPlayInfo.mSeekPositionUs);
            }

            mNextPlayInfo = mVideoLoad.takePlayInfo();

            if(mNextPlayInfo != null) {
                mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
            }else {
                mDecoders.setVideoDecoderForTransition(null);
            }
            mDecoders.renderFrames();
            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            // If there is no transition and no frame time yet (Long.MAX_VALUE), the clock starts
            // at 0 instead of that sentinel.
            if (mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mTransitionDurationS <= 0.0f && mCurrentDecoderPosition == Long.MAX_VALUE) {
                mCurrentDecoderPosition = 0;
            }
            SVLog.i(TAG, "initParamsAndSeek:" + mCurrentDecoderPosition);
            mStandaloneMediaClock.startAt(mCurrentDecoderPosition);

            if (mAudioPlayback != null) {
                mAudioPlayback.play();
            }

            // Message 200 with arg1 4 and the new segment index as arg2 is sent 30 ms later.
            mEventHandler.sendMessageDelayed(mEventHandler.obtainMessage(200, 4, mCurrentPlayInfo.mSequenceIndex), 30);

        } else {
            SVLog.i(TAG, "loopInternal playback completed");
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
        }
    }

    /**
     * Seek for multi-source mode. A target inside the current segment seeks the decoder in place.
     * Otherwise both held PlayInfos are released, VideoLoad is flushed to the target index and
     * refilled, the decoders and audio are rebuilt, and the seek runs on the new segment. The
     * frame found is marked for display and, when nextPtsUs is not -1, tagged with the transition
     * decoder's surface index.
     */
    private void compositeSeek(TransitionPts transitionPts) throws IOException {

        if (transitionPts.videoIndex == mCurrentPlayInfo.mSequenceIndex) {
            FrameInfo vfi = mDecoders.seekTo(transitionPts.currentPtsUs);
            if (vfi != null) {
                vfi.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                vfi.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(vfi.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                vfi.needShowImage = true;
                if (transitionPts.nextPtsUs != -1L) {
                    vfi.surfaceindex = ((VideoDecoder) mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;
                }
            }
        } else {

            if (mCurrentPlayInfo != null) {
                mCurrentPlayInfo.release();
                mCurrentPlayInfo = null;
            }

            if (mNextPlayInfo != null) {
                mNextPlayInfo.release();
                mNextPlayInfo = null;
            }

            // After the flush, the first takePlayInfo becomes the current segment and the second
            // becomes the next one.
            mVideoLoad.flush(transitionPts.videoIndex);
            VideoLoad.PlayInfo playInfo = mVideoLoad.takePlayInfo();

            if (playInfo != null) {

                mDecoders.swapVideoDecoder(playInfo);
                mCurrentPlayInfo = playInfo;
                mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);
                initAudioDecoder(mCurrentPlayInfo);

                mNextPlayInfo = mVideoLoad.takePlayInfo();
                if(mNextPlayInfo != null) {
                    mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
                }

                FrameInfo fi = mDecoders.seekTo(transitionPts.currentPtsUs);

                if (fi != null) {
                    fi.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(fi.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                    fi.needShowImage = true;
                    fi.sourceIndex = mCurrentPlayInfo.mSequenceIndex;

                    if (transitionPts.nextPtsUs != -1L) {
                        fi.surfaceindex = ((VideoDecoder) mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;

                        // On this path only, positions and the clock are set from the frame inside
                        // the transition.
                        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
                        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
                        long decodePts = mDecoders.getCurrentDecodingPTS();
                        mStandaloneMediaClock.startAt(decodePts);
                    }
                }
            }
        }
    }

    /**
     * Replaces the audio chain for a new segment: the old decoder is removed and released and the
     * old AudioPlayback is stopped and released before a new pair is built. A PlayInfo without an
     * audio extractor or track leaves no audio playback; if decoder creation fails, the new
     * playback is kept without a decoder.
     */
    private void initAudioDecoder(VideoLoad.PlayInfo playInfo) {
        IDecoder decoder = mDecoders.getAudioDecoder();
        if (decoder != null) {
            mDecoders.removeDecoder(decoder);
            decoder.release();
        }

        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
            mAudioPlayback = null;
        }

        if (playInfo.mAudioExtractor != null && playInfo.mAudioTrackIndex != -1) {

            if (mAudioPlayback == null) {
                mAudioPlayback = new AudioPlayback();
            }

            if (mAudioPlayback != null && mAudioVolumeLevel != 0) {
                mAudioPlayback.setVolume(mAudioVolumeLevel);
            }

            try {
                decoder = new AudioDecoder(playInfo.mAudioExtractor, playInfo.mAudioTrackIndex, mAudioPlayback);
                mDecoders.addDecoder(decoder);
            } catch (Exception ex) {
                SVLog.e(TAG, "cannot create audio decoder: " + ex.getMessage());
            }
        }
    }

    /**
     * Sets the volume of this player to the specified output volume by scalar values.
     */
    public void setVolume(int volume) {
        // The level is also stored, so playbacks created later by prepare or by segment switches
        // receive it, unless it is 0.
        SVLog.i(TAG, "mAudioPlayback: " + mAudioPlayback + " setVolume+: " + volume);
        if (mAudioPlayback != null) {
            mAudioPlayback.setVolume(volume);
        }
        mAudioVolumeLevel = volume;
    }

    /**
     * prepareReal calls init on this wrapper with the GL manager, so it is used from prepare
     * onward.
     */
    public void setEditEffectWrapper(EditEffectWrapper editEffectWrapper){
        mEditEffectWrapper = editEffectWrapper;
    }

    /**
     * Forwarded only when audio playback exists; the method returns 0 in every case.
     */
    public int initDJMaterials(SVDJMusicInfoEntity entity, SVDJMaterailMessage msg1, SVDJMaterailMessage msg2) {
        if(mAudioPlayback != null) {
            mAudioPlayback.initDJMaterials(entity, msg1, msg2);
        }
        return 0;
    }

    /**
     * This method and the audio effect setters below act only on the current AudioPlayback, and do
     * nothing before prepare has created one or when the source has no audio.
     */
    public void enableDJEffect(boolean enable) {
        if(mAudioPlayback != null) {
            mAudioPlayback.enableDJEffect(enable);
        }
    }

    public void setAudioEffectType(int effectType){
        if(mAudioPlayback != null) {
            mAudioPlayback.setAudioEffectType(effectType);
        }
    }

    public void setAudioEffectList(ArrayList<EffectParam> effectParamList){
        if(mAudioPlayback != null) {
            mAudioPlayback.setAudioEffectList(effectParamList);
        }
    }

    /**
     * Returns 0 when there is no audio playback.
     */
    public long getAndSetAudioDJStartTime(String lastDjEffectType, int mixAddDelayMs){
        return (mAudioPlayback != null) ? mAudioPlayback.getAndSetAudioDJStartTime(lastDjEffectType, mixAddDelayMs) : 0;
    }

    public void setAudioMute(boolean bMute){
        if(mAudioPlayback != null) {
            mAudioPlayback.setAudioMute(bMute);
        }
    }

    /**
     * Listeners are stored on the main-looper handler; the null check never skips in practice,
     * because the constructor always creates the handler.
     */
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnPreparedListener(onPreparedListener);
        }
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnSeekListener(onSeekListener);
        }
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnSeekCompleteListener(onSeekCompleteListener);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener videoSizeChangedListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }
    }

    public void setOnRenderStartListener(OnRenderStartListener renderStartListener) {

        if(mEventHandler != null) {
            mEventHandler.setOnRenderStartListener(renderStartListener);
        }
    }

    public void setOnErrorListener(OnErrorListener errorListener) {

        if(mEventHandler != null) {
            mEventHandler.setOnErrorListener(errorListener);
        }
    }

    public void setOnInfoListener(OnInfoListener infoListener) {
        if(mEventHandler != null) {
            mEventHandler.setOnInfoListener(infoListener);
        }
    }
}
