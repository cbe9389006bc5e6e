/*
 * Base for screens that host a short-video player: attachView asks the subclass for an
 * SVPlayerView and binds a player listener and a surface listener to it. Player callbacks are
 * handled inline when they arrive on the main looper; otherwise they are sent as message codes
 * through messageHandler to handleMessage, and both routes end in the same methods. playing and
 * seekPositionMs are shared state: preparation sets playing, pauses and errors record the
 * position, and completion and destroy reset it. A call-state listener, started in onStart and
 * stopped in onStop, pauses playback when a call begins and resumes it when the call ends.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.handler.SafeHandler;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.SVPlayerView;

public abstract class PlayerViewDelegate extends BaseView implements Handler.Callback, Releasable, CallStateListener.CallStateCallback {

    /**
     * Set by onPrepared2 and cleared by resetPlaying or surface destruction; onStartPlay and
     * onPausePlay do nothing while it is false.
     */
    protected boolean playing = false;
    /**
     * Playback position captured on pause or error and set back to 0 on completion and destroy; it
     * is protected so subclasses can read it.
     */
    protected long seekPositionMs;

    private SVPlayerView playerView;

    private CallStateListener callStateListener;
    private SafeHandler messageHandler;

    /**
     * Latch that lets onSurfaceUpdate call onSurfaceReady once per surface; onSurfaceDestory
     * clears it.
     */
    private boolean surfaceReady;

    public PlayerViewDelegate(Activity activity) {
        super(activity);
        this.callStateListener = new CallStateListener(getActivity(), this);
        this.messageHandler = new SafeHandler(this);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // If createPlayerView returns null, bindListeners and every later player call are skipped
        // by their null checks.
        playerView = createPlayerView();
        bindListeners();
    }

    public abstract SVPlayerView createPlayerView();

    // Message codes posted by the player listener when it is called off the main thread
    @Override
    public boolean handleMessage(Message msg) {
        // Each code maps to one handler: 1 onSurfaceReady, 2 resetSeekPosition, 3 onPlayError with
        // arg1 and arg2 as what and extra, 4 onPrepared2, 5 onSeekComplete2; other codes are
        // ignored.
        switch (msg.what) {
            case 4:
                onPrepared2();
                break;
            case 2:
                resetSeekPosition();
                break;
            case 3:
                onPlayError(msg.arg1, msg.arg2);
                break;
            case 5:
                onSeekComplete2();
                break;
            case 1:
                onSurfaceReady();
                break;
            default:
                break;
        }
        return false;
    }

    public void resetPlaying() {
        this.playing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callStateListener != null) {
            callStateListener.startListening();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (callStateListener != null) {
            callStateListener.stopListening();
        }
    }

    public void resetSeekPosition() {
        this.seekPositionMs = 0;
    }

    public void onSurfaceReady() {
        onPlaybackReady();
    }

    public void onSeekComplete2() {

    }

    public void onPrepared2() {
        this.playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stores the position reached when the error arrived in seekPositionMs; with a null player the
     * old value is kept.
     */
    public void onPlayError(int what, int extra) {
        FanxingLogger.debug("licx", "errorPlay() called with: what = [" + what + "], extra = [" + extra + "]");
        if (playerView != null) {
            seekPositionMs = playerView.getPlayPositionMs();
        }
    }

    @Override
    public void onCallEnded() {
        // Resumes only when the player reports it is pausing, and onStartPlay also needs playing.
        // For example, a call rings while playing at 12000 ms, onPausePlay pauses and stores
        // 12000, then the idle state leads here and playback restarts.
        if (playerView != null && playerView.isPausing()) {
            onStartPlay();
        }
    }

    @Override
    public void onCallStarted() {
        onPausePlay();
    }

    public void onStartPlay() {//恢复播放
        if (playerView != null && isPlaying()) {
            playerView.startPlay();
        }
    }

    public void onPausePlay() {////暂停播放
        if (playerView != null && isPlaying()) {
            playerView.pausePlay();
            // Read after pausing, so the stored value is where playback stopped.
            seekPositionMs = playerView.getPlayPositionMs();
            FanxingLogger.debug("licx", "pausePlay: mSeekPosition " + seekPositionMs);
        }
    }

    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    public void onPlaybackReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listeners stops the player from calling back into a destroyed delegate.
        unbindListeners();
        this.seekPositionMs = 0;
    }

    public void bindListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(playerListener);
            playerView.setSurfaceUpdateListener(surfaceListener);
        }
    }

    public void unbindListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(null);
            playerView.setSurfaceUpdateListener(null);
        }
    }

    private IPlayerView.ISurfaceUpdateListener surfaceListener = new IPlayerView.ISurfaceUpdateListener() {

        @Override
        public void onSurfaceDestory() {
            // release() comes from Releasable and is left to concrete subclasses, because this
            // abstract class does not define it.
            surfaceReady = false;
            playing = false;
            release();
        }

        @Override
        public void onSurfaceUpdate() {
            // Calls onSurfaceReady only on the first update of a surface while onScreenOff holds;
            // later updates are skipped until the surface is destroyed.
            if (!surfaceReady && onScreenOff()) {
                surfaceReady = true;
                onSurfaceReady();
            }
        }

        @Override
        public void onSurfaceAvailable() {
        }
    };

    /**
     * True only when a player view exists and its play state is 2 or 3.
     */
    private boolean onScreenOff() {
        if (playerView != null) {
            int playState = playerView.getPlayState();
            return playState == 2 || playState == 3;
        }
        return false;
    }

    private IMediaPlayerListener playerListener = new IMediaPlayerListener() {

        @Override
        public void onCompletion(IVideoPlayer mp) {
            FanxingLogger.debug("SVBasePlayerViewDelegate", "onPrepared: " + (Looper.myLooper() == Looper.getMainLooper()));
            // On the main looper the handler runs at once; from any other thread it is sent as
            // code 2 to handleMessage, and the callbacks below follow the same pattern with codes
            // 3, 4 and 5.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                resetSeekPosition();
            } else
                messageHandler.sendMessage(BaseView.obtainMessage(2));
        }

        @Override
        public void onBufferingUpdate(IVideoPlayer player, int percent) {
        }

        @Override
        public void onBufferingStart(IVideoPlayer player, int mediaType, int bufType) {
        }

        @Override
        public void onBufferingEnd(IVideoPlayer player, int mediaType) {
        }

        @Override
        public boolean onError(IVideoPlayer player, int what, int extra) {
            FanxingLogger.debug("SVBasePlayerViewDelegate", "onPrepared: " + (Looper.myLooper() == Looper.getMainLooper()));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onPlayError(what, extra);
            } else
                messageHandler.sendMessage(BaseView.obtainMessage(3, what, extra));
            return true;
        }

        @Override
        public void onInfo(IVideoPlayer player, int what, int extra) {

        }

        @Override
        public void onPrepared(IVideoPlayer player) {
            FanxingLogger.debug("SVBasePlayerViewDelegate", "onPrepared: " + (Looper.myLooper() == Looper.getMainLooper()));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onPrepared2();
            } else {
                messageHandler.sendMessage(BaseView.obtainMessage(4));
            }
        }

        @Override
        public void onFirstFrameRender(IVideoPlayer player) {
        }

        @Override
        public void onSeekComplete(IVideoPlayer player) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onSeekComplete2();
            } else
                messageHandler.sendMessage(BaseView.obtainMessage(5));
        }

        @Override
        public void onStopped(IVideoPlayer player) {

        }

        @Override
        public void onFirstFrameDemux(IVideoPlayer player) {
        }
    };
}
