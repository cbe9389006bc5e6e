/*
 * Plays a video path through an Android MediaPlayer drawn onto a GL surface, tracking both the
 * player's current state and the state the caller asked for, and passing player callbacks on to
 * listener lists. openVideo runs once a path and a surface are both set: it creates the player on
 * the calling thread and posts a prepare message to a private HandlerThread, where the blocking
 * reset, setDataSource and prepare happen. onPrepared restores any saved seek position and starts
 * playback if start was requested earlier. Errors go through handleError, which re-posts the
 * prepare until a deadline measured from the first error passes, then notifies the error
 * listeners.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView;
import com.zaltatro.fanxing.common.videoview2.interfaces.SurfaceTextureListener;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseGLVideoView extends VideoSurfaceView implements IVideoView, SurfaceTextureListener {

    private static final String TAG = BaseGLVideoView.class.getSimpleName();

    /**
     * Runs on the HandlerThread made in createWorkerThread, so the blocking prepare never runs on
     * the thread that posted it. A release message frees the player and the surface, drops pending
     * messages and ends the thread. createWorkerThread is only called from initView, so after that
     * no further prepare is handled for this view.
     */
    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_PREPARE: {
                    FanxingLogger.debug(TAG, "handleMessage --> HANDLER_MSG_PREPARE ");
                    prepareMediaPlayer();
                }
                break;
                case HANDLER_MSG_RELEASE: {
                    FanxingLogger.debug(TAG, "handleMessage --> HANDLER_MSG_RELEASE ");
                    Thread thread = Thread.currentThread();
                    FanxingLogger.debug(TAG, "Thread name : " + thread.getName());
                    release(true);
                    releaseSurface();
                    // Drops any queued prepare before the looper quits.
                    removeCallbacksAndMessages(null);
                    getLooper().quit();
                }
                break;
                default:
                    break;
            }
        }
    }

    private static final int HANDLER_MSG_RELEASE = 2;
    private static final int HANDLER_MSG_PREPARE = 1;

    /**
     * Any state other than error, idle, preparing and retry counts as playable in
     * isInPlaybackState, so prepared, playing and completed all allow seeking and position
     * queries.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_RETRY = 6;
    private static final int STATE_PLAYBACK_COMPLETED = 7;

    /**
     * Each instance holds the handler of its own worker thread and posts only to it.
     */
    private WorkerHandler workerHandler;

    /**
     * Created by openVideo when null and set back to null only by release.
     */
    private MediaPlayer mediaPlayer = null;

    private String videoPath;
    /**
     * Built in onSurfaceTexture; openVideo does nothing until both this and videoPath are set, so
     * whichever arrives second starts the preparation.
     */
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    /**
     * currentState is what the player is doing now; targetState is what the caller asked for, so a
     * start() issued during preparation is acted on in onPrepared.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    /**
     * Zero means no error window is open; otherwise it is the wall-clock time in ms after which
     * errors stop being retried.
     */
    private long retryDeadline;
    /**
     * Window length in ms, one minute by default.
     */
    private long errorRetryTime = 60000;

    /**
     * Position in ms to seek to on the next onPrepared; zero means none.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    private boolean suspended;

    /**
     * When false, seekTo only stores the position for the next prepare instead of seeking the live
     * player.
     */
    private boolean resetSeekPosition = true;

    /**
     * Lists are iterated directly while firing callbacks, so a listener that removes itself from
     * inside its own callback makes the ArrayList iterator throw ConcurrentModificationException.
     */
    protected final List<VideoInitListener> videoInitListeners = new ArrayList<VideoInitListener>();
    protected final List<CompletionListener> completionListeners = new ArrayList<CompletionListener>();
    protected final List<PreparedListener> preparedListeners = new ArrayList<PreparedListener>();
    protected final List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();
    protected final List<InfoListener> infoListeners = new ArrayList<InfoListener>();
    protected final List<BufferingUpdateListener> bufferingUpdateListeners = new ArrayList<BufferingUpdateListener>();
    protected final List<VideoSizeChangedListener> videoSizeChangedListeners = new ArrayList<VideoSizeChangedListener>();
    protected final List<ErrorRetryListener> errorRetryListeners = new ArrayList<ErrorRetryListener>();
    protected final List<SeekCompleteListener> seekCompleteListeners = new ArrayList<SeekCompleteListener>();
    protected final List<StartListener> startListeners = new ArrayList<StartListener>();
    protected final List<PauseListener> pauseListeners = new ArrayList<PauseListener>();
    private Context appContext;

    public BaseGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        initView();
    }

    /**
     * Registering as the renderer's texture listener is what later delivers the surface through
     * onSurfaceTexture.
     */
    private void initView() {
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        createWorkerThread();
        renderer.setSurfaceTextureListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void createWorkerThread() {
        // Each view starts its own worker thread.
        HandlerThread handlerThread = new HandlerThread("BaseGLVideoView worker handler thread");
        handlerThread.start();
        workerHandler = new WorkerHandler(handlerThread.getLooper());
    }

    /**
     * Removing a queued copy first collapses repeated requests: openVideo followed by retry before
     * the worker runs gives a single prepare.
     */
    private void postHandlerMessage(int message) {
        if (workerHandler != null) {
            workerHandler.removeMessages(message);
            workerHandler.sendEmptyMessage(message);
        }
    }

    /**
     * Any exception here, including one from creating the player, goes to handleError, which may
     * schedule a retry.
     */
    private void openVideo() {
        if (videoPath == null || surface == null) {
            return;
        }
        Log.d(TAG, "=== initVideo ===");
        try {
            // An existing player is reused; the prepare message resets it before the new data
            // source is set.
            if (mediaPlayer == null) {
                createMediaPlayer();
            }

            postHandlerMessage(HANDLER_MSG_PREPARE);

            // Cleared so getBufferPercentage does not report the previous video's value.
            bufferPercentage = 0;
            currentState = STATE_PREPARING;
            AudioManager am = (AudioManager) appContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            for (VideoInitListener videoInitListener : videoInitListeners) {
                videoInitListener.onVideoInit(this);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Unable to open content: " + videoPath + " error : " + ex);
            handleError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Runs on the worker thread. reset returns the player to idle so the same instance can take a
     * data source again, on a first open and on every retry. On failure, handleError runs 300 ms
     * later through the view's own message queue rather than on the worker.
     */
    private void prepareMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();
            }
        } catch (Exception ex) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }, 300L);
        }
    }

    /**
     * Listeners are attached before the surface and stream settings, so no callback from this
     * player is missed.
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        attachMediaPlayerListeners();
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * Each listener comes from a protected factory, so a subclass can substitute its own.
     */
    private void attachMediaPlayerListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(getOnPreparedListener());
            mediaPlayer.setOnVideoSizeChangedListener(getOnVideoSizeChangedListener());
            mediaPlayer.setOnCompletionListener(getOnCompletionListener());
            mediaPlayer.setOnErrorListener(getOnErrorListener());
            mediaPlayer.setOnInfoListener(getOnInfoListener());
            mediaPlayer.setOnBufferingUpdateListener(getOnBufferingUpdateListener());
            mediaPlayer.setOnSeekCompleteListener(getOnSeekCompleteListener());
        }
    }

    /**
     * The position is saved before deciding, so that a retry's onPrepared resumes near the failure
     * point. With errorRetryTime 60000, a first error at t=0 sets the deadline to 60000; errors at
     * 10000 and 30000 retry, and an error at 60000 resets the deadline to 0 and reports to the
     * error listeners. If retry returns early because the surface is null, neither a retry nor a
     * report happens.
     */
    protected void handleError(int what, int extra) {
        Log.d(TAG, new StringBuilder("onError --> what : ").append(what).append(" extra : ").append(extra).toString());

        saveSeekPositionOnError();

        if (shouldRetryPlayback()) {
            retry();
        } else {
            resetRetryDeadline();
            currentState = STATE_ERROR;
            for (ErrorListener errorListener : errorListeners) {
                errorListener.onError(this, what, extra);
            }
        }
    }

    /**
     * Resumes 100 ms past the failure, so a failure at 42000 resumes at 42100. getCurrentPosition
     * returns 0 outside a playable state, so an error during preparing or retry keeps the earlier
     * saved value.
     */
    private void saveSeekPositionOnError() {
        if (mediaPlayer != null && getCurrentPosition() != 0) {
            seekWhenPrepared = getCurrentPosition() + 100;
            Log.d(TAG, "saveCurrentPositionWhenError --> mSeekWhenPrepared : " + seekWhenPrepared);
        }
    }

    /**
     * Also called from onPrepared, so a successful prepare closes the error window.
     */
    private void resetRetryDeadline() {
        retryDeadline = 0;
    }

    // Retries are allowed until errorRetryTime has passed since the first error.
    private boolean shouldRetryPlayback() {
        boolean shouldRetry = true;

        if (videoPath == null) {
            shouldRetry = false;
        } else if (retryDeadline == 0l) {
            retryDeadline = new Date().getTime() + errorRetryTime;
        } else if (new Date().getTime() >= retryDeadline) {
            shouldRetry = false;
        }

        return shouldRetry;
    }

    /**
     * The finally block clears the reference and sets idle even if release throws. Passing false
     * keeps targetState, so a pending start request survives.
     */
    private void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            FanxingLogger.debug(TAG, "=== release ===  \n MediaPlayer Address : " + mediaPlayer);
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "release Exception : " + e.getMessage());
            } finally {
                mediaPlayer = null;
                currentState = STATE_IDLE;
                if (cleartargetstate) {
                    targetState = STATE_IDLE;
                }
            }
        }
    }

    /**
     * Clears any pending seek so the new video starts at 0, and opens at once if a surface already
     * exists; otherwise onSurfaceTexture opens it later.
     */
    public void setVideoPath(String path) {
        Log.d(TAG, new StringBuilder("setVideoPath --> path : ").append(path).toString());
        videoPath = path;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Start listeners fire even when the player is not yet playable; onPrepared then calls start
     * again, so they fire a second time when playback actually begins.
     */
    @Override
    public void start() {
        Log.d(TAG, new StringBuilder("start --> set MediaPlayer start : ").append(isInPlaybackState()).toString());

        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;

        for (StartListener listener : startListeners) {
            listener.onStart(this);
        }
    }

    @Override
    public void retry() {
        if (videoPath == null || surface == null) {
            return;
        }

        Log.d(TAG, "retry --> do retry...");
        currentState = STATE_RETRY;
        for (ErrorRetryListener errorRetryListener : errorRetryListeners) {
            errorRetryListener.onErrorRetry(this);
        }
        postHandlerMessage(HANDLER_MSG_PREPARE);
    }

    /**
     * onPrepared sets the prepared state before calling this, so a saved position goes to the live
     * player when resetSeekPosition is true; when it is false the position is stored again and
     * kept for the next prepare.
     */
    public void seekTo(int msec) {
        Log.d(
                TAG,
                new StringBuilder("seekTo --> pos : ").append(msec).append(" set MediaPlayer seekTo : ")
                        .append(resetSeekPosition && isInPlaybackState()).toString());

        if (resetSeekPosition && isInPlaybackState()) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (Exception e) {
                // Keep mediaPlayer seekTo quietly
            }
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getTargetState() {
        return targetState;
    }

    public boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING && currentState != STATE_RETRY && !suspended);
    }

    /**
     * Returns -1 when there is no playable player or the player throws.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            try {
                return mediaPlayer.getDuration();
            } catch (Exception e) {
                // Keep mediaPlayer getDuration quietly
            }

        }
        return -1;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    /**
     * Returns 0 when not playable or on an exception; saveSeekPositionOnError treats 0 as nothing
     * to save.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                // Keep mediaPlayer getCurrentPosition quietly
            }
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Value in ms; it takes effect when the next error window opens, since the deadline is
     * computed only then.
     */
    public void setErrorRetryTime(long errorRetryTime) {
        this.errorRetryTime = errorRetryTime;
    }

    public void setNeedResetSeekPosition(boolean resetSeekPosition) {
        this.resetSeekPosition = resetSeekPosition;
    }

    @Override
    public void removeVideoInitListener(VideoInitListener videoInitListener) {
        videoInitListeners.remove(videoInitListener);
    }

    @Override
    public void removeCompletionListener(CompletionListener completionListener) {
        completionListeners.remove(completionListener);
    }

    @Override
    public void removePreparedListener(PreparedListener preparedListener) {
        preparedListeners.remove(preparedListener);
    }

    @Override
    public void removeErrorListener(ErrorListener errorListener) {
        errorListeners.remove(errorListener);
    }

    @Override
    public void removeInfoListener(InfoListener infoListener) {
        infoListeners.remove(infoListener);
    }

    @Override
    public void removeBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener) {
        bufferingUpdateListeners.remove(bufferingUpdateListener);
    }

    @Override
    public void removeVideoSizeChangedListener(VideoSizeChangedListener videoSizeChangedListener) {
        videoSizeChangedListeners.remove(videoSizeChangedListener);
    }

    @Override
    public void removeErrorRetryListener(ErrorRetryListener errorRetryListener) {
        errorRetryListeners.remove(errorRetryListener);
    }

    @Override
    public void removeSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        seekCompleteListeners.remove(seekCompleteListener);
    }

    @Override
    public void addStartListener(StartListener startListener) {
        startListeners.add(startListener);
    }

    @Override
    public void removeStartListener(StartListener startListener) {
        startListeners.remove(startListener);
    }

    @Override
    public void removePauseListener(PauseListener pauseListener) {
        pauseListeners.remove(pauseListener);
    }

    protected MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return new MediaPlayerVideoSizeChangedListener();
    }

    protected MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return new MediaPlayerPreparedListener();
    }

    protected MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return new MediaPlayerCompletionListener();
    }

    protected MediaPlayer.OnInfoListener getOnInfoListener() {
        return new MediaPlayerInfoListener();
    }

    protected MediaPlayer.OnErrorListener getOnErrorListener() {
        return new MediaPlayerErrorListener();
    }

    protected MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return new MediaPlayerBufferingUpdateListener();
    }

    protected MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return new MediaPlayerSeekCompleteListener();
    }

    protected class MediaPlayerVideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.d(TAG,
                    new StringBuilder("onVideoSizeChanged --> width : ").append(width).append(" height : ")
                            .append(height).toString());

            setVideoSize(width, height);

            for (VideoSizeChangedListener videoSizeChangedListener : videoSizeChangedListeners) {
                videoSizeChangedListener.onVideoSizeChanged(BaseGLVideoView.this, width, height);
            }
        }
    }

    /**
     * The state becomes prepared before seekTo so the seek reaches the live player; listeners run
     * before the auto-start, which happens only if start was requested.
     */
    protected class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "==== onPrepared ===");
            currentState = STATE_PREPARED;
            resetRetryDeadline();

            Log.d(TAG, new StringBuilder("onPrepared --> mSeekWhenPrepared : ").append(seekWhenPrepared).toString());
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }

            for (PreparedListener preparedListener : preparedListeners) {
                preparedListener.onPrepared(BaseGLVideoView.this);
            }

            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    }

    /**
     * Setting targetState to completed as well means a later prepare does not start playback on
     * its own.
     */
    protected class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(TAG, "==== onCompletion ===");
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;

            for (CompletionListener completionListener : completionListeners) {
                completionListener.onCompletion(BaseGLVideoView.this);
            }
        }
    }

    protected class MediaPlayerInfoListener implements MediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(TAG, new StringBuilder("onInfo --> what : ").append(what).append(" extra : ").append(extra)
                    .toString());

            for (InfoListener infoListener : infoListeners) {
                infoListener.onInfo(BaseGLVideoView.this, what, extra);
            }

            // Returning true marks the info as handled by MediaPlayer.
            return true;
        }
    }

    protected class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            handleError(what, extra);
            // Returning true tells MediaPlayer the error was handled, so it does not also call the
            // completion listener.
            return true;
        }
    }

    protected class MediaPlayerBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;

            for (BufferingUpdateListener bufferingUpdateListener : bufferingUpdateListeners) {
                bufferingUpdateListener.onBufferingUpdate(BaseGLVideoView.this, percent);
            }
        }
    }

    protected class MediaPlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.d(TAG, "=== onSeekComplete ===");

            for (SeekCompleteListener seekCompleteListener : seekCompleteListeners) {
                seekCompleteListener.onSeekComplete(BaseGLVideoView.this);
            }
        }
    }

    /**
     * The work is posted to the view's queue so the surface and player are touched on the view's
     * thread. A player still held from before is pointed at the new surface before openVideo
     * re-prepares.
     */
    @Override
    public void onSurfaceTexture(final SurfaceTexture surfaceTexture) {
        post(new Runnable() {
            @Override
            public void run() {
                surface = new Surface(surfaceTexture);
                // A re-attached view has a new texture; a player kept from before must draw to it.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
                openVideo();
            }
        });
    }

    /**
     * The surface is released and cleared only while it is still valid.
     */
    private void releaseSurface() {
        Log.d(TAG, "=== releaseSurface ===");
        if (surface != null) {
            if (surface.isValid()) {
                surface.release();
                surface = null;
            }
        }
    }

    private void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }
}
