/*
 * Declares the playback contract a player view drives: it sets a data source and surface,
 * prepares, then starts, pauses, seeks and stops. The player reports back through nine listener
 * types, and each callback is passed the player itself, so one listener can serve several players.
 */
package com.zaltatro.svplayer;

import android.content.Context;
import android.view.Surface;

/**
 * A video player: the native SVPlayer or MediaPlayerWrapper on Android's MediaPlayer. Listeners
 * receive the player that calls them.
 */
public interface IVideoPlayer {

    void start();

    void stop();

    int getPlayState();

    void pause();

    /**
     * Positions are in milliseconds; SVPlayer's one-argument form passes mode 0 to the
     * two-argument form.
     */
    void seekTo(int positionMs);

    void seekTo(int positionMs, int mode);

    long getDuration();

    long getCurrentPosition();

    long getBitRate();

    String getComment();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Returns whether the surface was taken; SVPlayer returns false without calling its engine
     * when the native library did not load.
     */
    boolean setSurface(Surface surface, int oesTextureId, int textureCacheSize);

    void releaseSurface();

    void setDataSource(Context context, PlayerParam playerParam);

    void prepare();

    void prepareAsync();

    void setVolume(float gain);

    /**
     * Feeds an outside clock time to the player; SVPlayer hands the value on unchanged.
     */
    void setClockPts(long pts);

    void onSurfaceTextureSizeChanged(int width, int height);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener);

    void setOnFirstFrameDemuxListener(OnFirstFrameDemuxListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnStoppedListener(OnStoppedListener listener);

    interface OnPreparedListener {
        void onPrepared(IVideoPlayer player);
    }

    interface OnFirstFrameRenderListener {
        void onFirstFrameRender(IVideoPlayer player);
    }

    interface OnFirstFrameDemuxListener {
        void onFirstFrameDemux(IVideoPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IVideoPlayer player);
    }

    /** True when the error is handled. */
    interface OnErrorListener {
        boolean onError(IVideoPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * SVPlayer discards the boolean returned here and by onError.
         */
        boolean onInfo(IVideoPlayer player, int what, int extra);
    }

    /**
     * Groups three callbacks under one setter, so a single listener covers buffering start,
     * progress and end.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IVideoPlayer player, int percent);

        void onBufferingStart(IVideoPlayer player, int bufferType, int bufferReason);

        void onBufferingEnd(IVideoPlayer player, int bufferType);
    }

    interface OnStoppedListener {
        void onStopped(IVideoPlayer player);
    }
}
