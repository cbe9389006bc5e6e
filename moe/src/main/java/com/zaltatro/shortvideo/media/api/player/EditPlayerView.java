/*
 * Wraps an EditPlayer in a TextureView so edited video, with optional background audio tracks and
 * DJ audio effects, plays on the view's surface. Playback needs both a data source (a single path
 * or a list of SourceInfo) and an available surface texture, and whichever arrives last triggers
 * openVideo. openVideo discards any previous player and audio editor, builds a new EditPlayer
 * wired to the inner listeners and prepares it asynchronously. mCurrentState tracks what the
 * player has reached while mTargetState records what the caller asked for, so start and seek
 * requests made before preparation are replayed from the prepared callback. Inner listeners update
 * that state and forward events to the client listeners, and updateVideoLayout and setSurfaceSize
 * resize the view through onMeasure.
 */
package com.zaltatro.shortvideo.media.api.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.audio.AudioPlayEditor;
import com.zaltatro.shortvideo.media.player.audio.AudioTrackWrapper;
import com.zaltatro.shortvideo.media.player.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.player.common.UriSource;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the view and its own SurfaceTextureListener, so surface lifecycle callbacks arrive
 * here and drive player creation and display binding.
 */
public class EditPlayerView extends TextureView implements TextureView.SurfaceTextureListener, IEditPlayerView {
    public static final String TAG = EditPlayerView.class.getSimpleName();

    /**
     * State the wrapped player has actually reached, one of the STATE_ constants below; openVideo,
     * the inner listeners and the control methods change it.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * State the caller asked for; start records PLAYING here even before preparation so that
     * onPrepared and onSurfaceTextureAvailable can start playback later.
     */
    private int mTargetState = STATE_IDLE;

    /**
     * Recreated by each openVideo and set to null by stop; most methods check it and do nothing,
     * or return a default, when it is null.
     */
    private EditPlayer mEditPlayer = null;
    /**
     * Wraps the current SurfaceTexture; created in onSurfaceTextureAvailable and released when the
     * texture is destroyed.
     */
    private Surface mViewSurface = null;

    // recording the seek position while preparing
    private int mSeekPtsWhenPrepared = 0;

    // set view size for resizing
    private int mViewWidth = 0;
    /**
     * When either size is zero, onMeasure keeps the size the parent measured.
     */
    private int mViewHeight = 0;

    /**
     * Layout mode read by updateVideoLayout: 1 fits inside the target, 2 covers it, 3 fills its
     * width; 3 is the starting value.
     */
    private int mFitMode = 3;

    // All the stuff we need for playing sound and video
    OnPreparedListener mOnPreparedListener = null;
    OnCompletionListener mOnCompletionListener = null;
    OnSeekCompleteListener mOnSeekCompleteListener = null;
    OnErrorListener mOnErrorListener = null;
    OnRenderStartListener mOnRenderStartListener = null;
    OnInfoListener mOnInfoListener = null;
    OnSeekListener mOnSeekStartListener = null;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    OnSurfaceTextureUpdatedListener mOnSurfaceTextureUpdatedListener = null;

    /**
     * Creation time in milliseconds, used only in log lines to tell instances apart.
     */
    private long mEditPlayerViewID = System.currentTimeMillis();

    /**
     * Set by setDataSource(String); openVideo only checks it for null, while playback reads
     * mMediaSource.
     */
    private String mVideoSourcePath = null;

    private IMediaSource mMediaSource = null;

    /**
     * Last size reported for the surface texture, handed to the player through setDisplay.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * True after a setDataSource call until openVideo gets past its readiness check; tells
     * onSurfaceTextureAvailable to build a new player instead of reattaching the existing one.
     */
    private boolean mSourceChanged = false;

    // real time audio edit for DJ effect or others
    private AudioPlayEditor mAudioPlayEditor = null;

    /**
     * Clip list from the list overload of setDataSource; also handed to the effect wrapper.
     */
    private List<SourceInfo> mVideoSourceInfoList = null;

    /**
     * Kept so openVideo can apply the last requested volume to each new player.
     */
    private int mAudioVolumeLevel = 0;

    /**
     * Created once in init and passed to every player that openVideo builds, so effect settings
     * survive player recreation.
     */
    private EditEffectWrapper mEditEffectWrapper = null;

    /**
     * isInPlaybackState relies on this ordering: every value from PREPARED upward counts as a
     * playable state.
     */
    static final private int STATE_ERROR = -1;
    static final private int STATE_IDLE = 0;
    static final private int STATE_PREPARING = 1;
    static final private int STATE_PREPARED = 2;
    static final private int STATE_PLAYING = 3;
    static final private int STATE_PAUSED = 4;
    static final private int STATE_PLAYBACK_COMPLETED = 5;

    public EditPlayerView(Context context) {
        super(context);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context)");
    }

    public EditPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs, int defStyle)");
    }

    public EditPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs)");
    }

    /**
     * Registers this view for surface callbacks; without it onSurfaceTextureAvailable never runs,
     * so a source set before the surface would never be opened.
     */
    private void init() {
        setSurfaceTextureListener(this);
        mEditEffectWrapper = new EditEffectWrapper();
    }

    /**
     * True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED when a surface and player exist;
     * ERROR, IDLE and PREPARING fail the state check.
     */
    private boolean isInPlaybackState() {
        return (mViewSurface != null && mEditPlayer != null && mCurrentState >= STATE_PREPARED);
    }

    /**
     * Unlike isInPlaybackState, only the PLAYING state counts here.
     */
    public boolean isPlaying() {
        return (mViewSurface != null && mEditPlayer != null && mCurrentState == STATE_PLAYING);
    }

    /**
     * open a new video for preview or playing
     */
    private void openVideo() {
        SVLog.i(TAG, "openVideo mVideoSourcePath: " + mVideoSourcePath + " mVideoSourceInfoList: " + mVideoSourceInfoList + " mViewSurface: " + mViewSurface);
        // Called from both setDataSource overloads and onSurfaceTextureAvailable; whichever runs
        // first returns here and the later one opens the video, with mSourceChanged left true in
        // between.
        if ((mVideoSourcePath == null && mVideoSourceInfoList == null) || mViewSurface == null) {
            // not ready for playback just return
            SVLog.i(TAG, "openVideo just return");
            return;
        }
        // Listeners are detached before stop so the old player cannot call back into this view and
        // overwrite the state belonging to the new one.
        if (mEditPlayer != null) {
            // Release the old for sure
            SVLog.d(TAG, "first release old");
            mEditPlayer.setDisplay(null, 0, 0);
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnSeekListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnVideoSizeChangedListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.stop();
            mEditPlayer = null;
        }

        // Background audio belongs to the old playback and is released as well; tracks have to be
        // added again with addBackgroundAudioPath after reopening.
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.stop();
            mAudioPlayEditor.release();
            mAudioPlayEditor = null;
        }

        // The new player draws onto the current surface at its last known size and reports events
        // only through the inner listeners, which update state before forwarding.
        mEditPlayer = new EditPlayer(getContext());
        mEditPlayer.setDisplay(mViewSurface, mSurfaceWidth, mSurfaceHeight);
        mEditPlayer.setOnPreparedListener(mInnerPreparedListener);
        mEditPlayer.setOnSeekListener(mInnerSeekStartListener);
        mEditPlayer.setOnSeekCompleteListener(mInnerSeekCompleteListener);
        mEditPlayer.setOnCompletionListener(mInnerCompletionListener);
        mEditPlayer.setOnVideoSizeChangedListener(mInnerVideoSizeChangedListener);
        mEditPlayer.setOnErrorListener(mInnerErrorListener);
        mEditPlayer.setOnInfoListener(mInnerInfoListener);
        mEditPlayer.setOnRenderStartListener(mInnerRenderStartListener);
        try {
            // State goes to PREPARING before prepareAsync, so start and seekTo calls made before
            // onPrepared are deferred rather than sent to an unprepared player.
            mCurrentState = STATE_PREPARING;
            mSourceChanged = false;
            // mMediaSource wins over the list. It is only set by the path overload, and the list
            // overload clears it.
            if (mMediaSource != null) {
                mEditPlayer.setDataSource(mMediaSource);
            } else if (mVideoSourceInfoList != null && !mVideoSourceInfoList.isEmpty()) {
                mEditPlayer.setDataSource(mVideoSourceInfoList);
            }
            // Volume and the shared effect wrapper are applied before preparation, so the new
            // player starts with the settings chosen earlier.
            mEditPlayer.setVolume(mAudioVolumeLevel);
            mEditPlayer.setEditEffectWrapper(mEditEffectWrapper);
            mEditPlayer.prepareAsync();
            mEditEffectWrapper.setVideoDuration(mEditPlayer.getDuration());
            SVLog.i(TAG, "video opened");
        } catch (IllegalStateException e) {
            // Both states go to ERROR, so later start calls do nothing until a new data source is
            // set; the client hears of it through onError with zero codes.
            SVLog.e(TAG, "video open failed! " + e.toString());
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mEditPlayer, 0, 0);
            }
        } catch (NullPointerException e) {
            SVLog.e(TAG, "player released while preparing" + e.toString());
        }
    }

    /**
     * Plays a single file or URI: the path is parsed into a UriSource, which openVideo prefers
     * over any clip list. Both states and any deferred seek are reset, so a start requested
     * earlier is dropped too. A null path is ignored and leaves current playback untouched.
     */
    @Override
    public void setDataSource(String path) {
        SVLog.i(TAG, "setDataSource:" + path + ", id:" + mEditPlayerViewID);
        if (path == null) {
            SVLog.e(TAG, "setDataSource path is null");
            return;
        }
        mVideoSourcePath = path;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = new UriSource(getContext(), Uri.parse(path));
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource path before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource path end");
    }

    /**
     * Plays a list of clips. The effect wrapper receives the list even when it is null or empty,
     * but in that case the method returns before changing any state, so the current player keeps
     * running.
     */
    @Override
    public void setDataSource(List<SourceInfo> videoSourceInfoList) {
        SVLog.i(TAG, "setDataSource:" + videoSourceInfoList + ", id:" + mEditPlayerViewID);
        mVideoSourceInfoList = videoSourceInfoList;
        mEditEffectWrapper.setVideoSourceInfoList(videoSourceInfoList);
        if (mVideoSourceInfoList == null || mVideoSourceInfoList.isEmpty()) {
            SVLog.e(TAG, "setDataSource mVideoSourceInfoList is null");
            return;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        // Clearing the UriSource lets openVideo take the list branch.
        mMediaSource = null;
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource videoSourceInfoList before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource videoSourceInfoList end");
    }

    /**
     * Records PLAYING as the target even when the player is not ready, so playback begins later
     * from onPrepared or once the surface appears. Background audio starts only together with the
     * video.
     */
    @Override
    public void start() {
        SVLog.i(TAG, "startPlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            try {
                if (mEditPlayer != null) {
                    mEditPlayer.start();
                    mCurrentState = STATE_PLAYING;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.start();
            }
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * Background audio is paused even when the video is not yet playable, and the PAUSED target
     * cancels a start requested earlier.
     */
    @Override
    public void pause() {
        SVLog.i(TAG, "pausePlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mEditPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }

        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.pause();
        }

        mTargetState = STATE_PAUSED;
    }

    /**
     * Before preparation the position is only stored and replayed by onPrepared; since only
     * positions above zero are replayed, a deferred seek to 0 leaves the default start position.
     * In playback state the stored value is cleared and background audio is moved to the same
     * position.
     */
    @Override
    public void seekTo(int msec) {
        SVLog.i(TAG, "seekTo:" + msec + ",id:" + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mSeekPtsWhenPrepared = 0;
            mEditPlayer.seekTo(msec);

            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.seek(msec);
            }

        } else {
            mSeekPtsWhenPrepared = msec;
        }
    }

    /**
     * Releases the player and background audio and returns both states to IDLE; the surface and
     * source fields are kept, so a later setDataSource, or a new surface becoming available, opens
     * the video again.
     */
    @Override
    public void stop() {
        SVLog.i(TAG, "stop mEditPlayerViewID:" + mEditPlayerViewID);
        if (mEditPlayer != null) {
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.stop();
            mEditPlayer = null;
        }

        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.stop();
            mAudioPlayEditor.release();
            mAudioPlayEditor = null;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * This getter and the two below return 0 until openVideo has created a player.
     */
    @Override
    public int getVideoWidth() {
        return (mEditPlayer != null) ? mEditPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return (mEditPlayer != null) ? mEditPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoRotation() {
        return (mEditPlayer != null) ? mEditPlayer.getVideoRotation() : 0;
    }


    /**
     * Position queries return 0 until the player is prepared, even though the player may already
     * exist.
     */
    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mEditPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getCurrentVideoPosition() {
        return isInPlaybackState() ? mEditPlayer.getCurrentVideoPostion() : 0;
    }

    @Override
    public int getDuration() {
        return (mEditPlayer != null) ? mEditPlayer.getDuration() : 0;
    }

    /**
     * Calls a static method on DecoderFactory, so the choice is made at class level rather than
     * stored in this view.
     */
    @Override
    public void setUseMediacodecForVideo(boolean useMediacodec) {
        DecoderFactory.setUseMediacodecForVideo(useMediacodec);
    }

    @Override
    public void setUseMediacodecForAudio(boolean useMediacodecForAudio) {
        DecoderFactory.setUseMediacodecForAudio(useMediacodecForAudio);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Drops the client callbacks so events from a player that may still run no longer reach them;
     * the player itself is not stopped here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnSeekCompleteListener(null);
        setOnErrorListener(null);
        setOnRenderStartListener(null);
        setOnInfoListener(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        mOnPreparedListener = preparedListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener completionListener) {
        mOnCompletionListener = completionListener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        mOnSeekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener errorListener) {
        mOnErrorListener = errorListener;
    }

    @Override
    public void setOnRenderStartListener(OnRenderStartListener onRenderStartListener) {
        mOnRenderStartListener = onRenderStartListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener infoListener) {
        mOnInfoListener = infoListener;
    }

    @Override
    public void setOnSeekStartListener(OnSeekListener seekStartListener) {
        mOnSeekStartListener = seekStartListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener listener) {
        mOnSurfaceTextureUpdatedListener = listener;
    }

    @Override
    public void setFitMode(int fitMode) {
        this.mFitMode = fitMode;
    }

    /**
     * Computes the view size that shows a videoWidth x videoHeight video in a target area, then
     * requests a layout so onMeasure applies it. Any zero argument returns early, which avoids
     * dividing by zero. Example with a 1080x1920 target and a 1920x1080 video: windowRatio is
     * 0.5625 and videoRatio about 1.778, so mode 1 gives 1080x607, mode 2 gives 3413x1920 and mode
     * 3 gives 1080x607, the casts truncating fractions.
     */
    @Override
    public void updateVideoLayout(int targetWidth, int targetHeight, int videoWidth, int videoHeight) {
        if (targetWidth == 0 || targetHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float windowRatio = (float) targetWidth / (float) (targetHeight);
        float videoRatio = (float) (videoWidth) / (float) videoHeight;
        SVLog.d(TAG, "updateVideoLayout fitMode=" + mFitMode);
        SVLog.d(TAG, "updateVideoLayout videoRatio=" + videoRatio + ",windowRatio=" + windowRatio);
        switch (mFitMode) {
            case 1:
                // fit the whole video inside the target
                if (videoRatio > windowRatio) {
                    mViewWidth = targetWidth;
                    mViewHeight = (int) ((float) targetWidth / videoRatio);
                } else {
                    mViewHeight = targetHeight;
                    mViewWidth = (int) ((float) targetHeight * videoRatio);
                }
                break;
            case 2:
                // cover the whole target, cutting the overflow
                if (videoRatio > windowRatio) {
                    mViewHeight = targetHeight;
                    mViewWidth = (int) ((float) targetHeight * videoRatio);
                } else {
                    mViewHeight = (int) ((float) targetWidth / videoRatio);
                    mViewWidth = targetWidth;
                }
                break;
            case 3:
                // fill the target width
                mViewWidth = targetWidth;
                mViewHeight = (int) ((float) targetWidth / videoRatio);
                break;
            // An unknown mode leaves the previous size in place while still requesting a layout.
            default:
                break;
        }
        requestLayout();
    }

    /**
     * Replaces the parent's measurement with the size from updateVideoLayout or setSurfaceSize;
     * with either dimension zero the parent's result stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewWidth != 0 && mViewHeight != 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        SVLog.d(TAG, "onLayout() called with: changed = [" + changed + "], left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
    }

    /**
     * Applied at once if a player exists, and stored so openVideo passes it to the next player.
     */
    @Override
    public void setVolume(int volume) {
        SVLog.i(TAG, "setVolume volume: " + volume + " mEditPlayer: " + mEditPlayer);
        if (mEditPlayer != null) {
            SVLog.i(TAG, "setVolume: " + volume);
            mEditPlayer.setVolume(volume);
        }
        mAudioVolumeLevel = volume;
    }

    /**
     * Probes the file first and passes its sample rate and channel count to AudioTrackWrapper
     * through a static call. Each non-empty path is then added as another player in the lazily
     * created editor, which openVideo and stop release.
     */
    @Override
    public void addBackgroundAudioPath(String audioFilePath, long beginReadPositionMS, long endReadPositionMS, boolean loopPlay) {
        SVLog.i(TAG, "addBackgroundAudioPath path: " + audioFilePath
                + " beginReadPositionMS: " + beginReadPositionMS
                + " endReadPositionMS: " + endReadPositionMS
                + " loop: " + loopPlay);
        // 设置当前要播放的音频文件格式参数
        MediaInfo audioInfo = FfprobeApi.getMediaInfo(audioFilePath);
        if (audioInfo != null) {
            AudioTrackWrapper.setParams(audioInfo.audioSampleRate, audioInfo.audioChannels);
        }
        if (!TextUtils.isEmpty(audioFilePath)) {
            if (null == mAudioPlayEditor) {
                mAudioPlayEditor = new AudioPlayEditor();
            }
            if (null != mAudioPlayEditor) {
                mAudioPlayEditor.addPlayer(audioFilePath, beginReadPositionMS, endReadPositionMS, loopPlay, 0L);
            }
        }
    }

    /**
     * Does nothing before any background track has been added.
     */
    @Override
    public void setBackgroundAudioVolume(String audioFilePath, int volume) {
        SVLog.i(TAG, "setBackgroundAudioVolume: " + audioFilePath + " volume:" + volume + " mAudioPlayEditor:" + mAudioPlayEditor);
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.setPlayerVolume(audioFilePath, volume);
        }
    }

    //The following are for DJ mode
    @Override
    public int initDJMaterials(SVDJMusicInfoEntity djMusicInfoEntity, SVDJMaterailMessage djMaterailFronte, SVDJMaterailMessage djMaterailBackEnd) {
        // Returns -1 when no player exists yet, so DJ materials can only be loaded after openVideo
        // has created one.
        return (mEditPlayer != null) ? mEditPlayer.initDJMaterials(djMusicInfoEntity, djMaterailFronte, djMaterailBackEnd) : -1;
    }

    /**
     * Like the other effect and mute calls below, this is silently dropped when no player exists.
     */
    @Override
    public void enableDJEffect(boolean enable) {
        if (mEditPlayer != null) {
            mEditPlayer.enableDJEffect(enable);
        }
    }

    @Override
    public void setAudioEffectType(int type) {
        if (mEditPlayer != null) {
            mEditPlayer.setAudioEffectType(type);
        }
    }

    @Override
    public void setAudioEffectList(ArrayList<EffectParam> effectParamList) {
        if (mEditPlayer != null) {
            mEditPlayer.setAudioEffectList(effectParamList);
        }
    }

    @Override
    public long getAndSetAudioDJStartTime(String videoFilePath, int audioPts) {
        // Returns 0 when no player exists.
        return (mEditPlayer != null) ? mEditPlayer.getAndSetAudioDJStartTime(videoFilePath, audioPts) : 0L;
    }

    @Override
    public void setAudioMute(boolean bMute) {
        if (mEditPlayer != null) {
            mEditPlayer.setAudioMute(bMute);
        }
    }

    /**
     * The same instance for the whole life of the view, so callers can configure effects before
     * any video is opened.
     */
    @Override
    public EditEffectWrapper getEditEffectWrapper() {
        return mEditEffectWrapper;
    }

    /**
     * Wraps the new texture in a Surface. If a player exists and no new source arrived since it
     * was opened, it is just pointed at the new surface; otherwise openVideo builds a player now
     * that a surface exists. A pending PLAYING target then calls start, which only reaches the
     * player if it is already prepared; otherwise onPrepared starts it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        SVLog.i(TAG, "onSurfaceTextureAvailable: [" + width + "," + height + "] id: " + mEditPlayerViewID + " mEditPlayer: " + mEditPlayer + " mSourceChanged: " + mSourceChanged);
        mViewSurface = new Surface(surfaceTexture);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null && !mSourceChanged) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        } else {
            openVideo();
        }
        SVLog.i(TAG, "onSurfaceTextureAvailable mTargetState:" + mTargetState);
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    /**
     * Keeps the stored size current for a later openVideo and passes it to the live player.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        SVLog.d(TAG, "onSurfaceTextureSizeChanged: [" + width + "," + height + "] id: " + mEditPlayerViewID);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        }
    }

    /**
     * Detaches the player from the surface, pauses background audio and sets the target to PAUSED
     * so a returning surface does not restart playback by itself. Returning true tells the
     * TextureView to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        SVLog.i(TAG, "surfaceDestroyed called! id:" + mEditPlayerViewID);
        try {
            if (mEditPlayer != null) {
                mEditPlayer.setDisplay(null, 0, 0);
                SVLog.i(TAG, "set svPlayer display to null for surfaceDestroyed");
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.pause();
            }
            mTargetState = STATE_PAUSED;
        } catch (Exception e) {
            e.getMessage();
            SVLog.e(TAG, "surfaceDestroyed :" + e.getMessage());
        }
        // Released after the try block so the Surface is freed even when detaching the player
        // throws.
        if (mViewSurface != null) {
            mViewSurface.release();
            mViewSurface = null;
        }
        return true;
    }

    /**
     * Runs for each new frame drawn into the texture and only forwards it.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (mOnSurfaceTextureUpdatedListener != null) {
            mOnSurfaceTextureUpdatedListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    /**
     * Sets a fixed view size without the fit-mode computation; passing 0 for either side restores
     * the parent's measurement.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        requestLayout();
    }

    /**
     * State becomes PREPARED first so the deferred seekTo and start below pass isInPlaybackState
     * and reach the player. The client is told of preparation first, then the stored seek runs,
     * then playback starts if start was requested meanwhile.
     */
    OnPreparedListener mInnerPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(EditPlayer mp) {
            SVLog.i(TAG, "onPrepared id:" + mEditPlayerViewID);
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            SVLog.i(TAG, "onPrepared mSeekPtsWhenPrepared: " + mSeekPtsWhenPrepared + ",ID:" + mEditPlayerViewID);
            if (mSeekPtsWhenPrepared > 0) {
                seekTo(mSeekPtsWhenPrepared);
            }
            SVLog.i(TAG, "onPrepared mTargetState: " + mTargetState + ",Id:" + mEditPlayerViewID);
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED, which still counts as playable, so start or seekTo
     * work again without reopening. Background audio players are stopped and the editor paused
     * before the client is told.
     */
    OnCompletionListener mInnerCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(EditPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            SVLog.i(TAG, "mCompletionListener mEditPlayerViewID:" + mEditPlayerViewID);
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.stopPlayAllPlayer(-1L);
                mAudioPlayEditor.pause();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Only forwards the new size; the view is not resized here, so callers resize through
     * updateVideoLayout.
     */
    OnVideoSizeChangedListener mInnerVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(EditPlayer editPlayer, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(editPlayer, width, height);
            }
        }
    };

    /**
     * Forwards the end of a seek started through seekTo, including one replayed from onPrepared.
     */
    OnSeekCompleteListener mInnerSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(EditPlayer editPlayer) {
            SVLog.i(TAG, "onSeekComplete mEditPlayerViewID:" + mEditPlayerViewID);
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(editPlayer);
            }
        }
    };

    /**
     * Marks both states ERROR so start, pause and seekTo stop reaching the player; returns the
     * client's answer, or true when no client handler is set.
     */
    private OnErrorListener mInnerErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(EditPlayer editPlayer, int framework_err, int impl_err) {
            /* If an error handler has been supplied, use it and finish. */
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(editPlayer, framework_err, impl_err);
            } else {
                SVLog.e(TAG, "Cannot play the video");
                return true;
            }
        }
    };

    private OnRenderStartListener mInnerRenderStartListener = new OnRenderStartListener() {
        @Override
        public void onRenderStart(EditPlayer svPlayer) {
            if (mOnRenderStartListener != null) {
                mOnRenderStartListener.onRenderStart(svPlayer);
            }
        }
    };

    /**
     * Returns false when no client listener is set.
     */
    private OnInfoListener mInnerInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(EditPlayer editPlayer, int what, int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(editPlayer, what, extra);
            }
            return false;
        }
    };


    /**
     * Forwards the start of a seek to the listener set through setOnSeekStartListener.
     */
    private OnSeekListener mInnerSeekStartListener = new OnSeekListener() {
        @Override
        public void onSeek(EditPlayer editPlayer) {
            if (mOnSeekStartListener != null) {
                mOnSeekStartListener.onSeek(editPlayer);
            }
        }
    };
}
