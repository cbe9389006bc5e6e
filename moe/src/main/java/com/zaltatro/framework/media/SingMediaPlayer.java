/*
 * Callers set a source, prepare, and then start, pause, seek or stop the player. They hear of
 * readiness, completion, buffering, seeks, size changes, errors and info through the listeners
 * they register.
 */
package com.zaltatro.framework.media;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/** The app's media player: one interface over the player engines, with callbacks that hand back this player. */
public interface SingMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(SingMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(SingMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(SingMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(SingMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(SingMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        /**
         * The boolean result goes back to the engine; what each implementation does with it is its
         * own choice.
         */
        boolean onError(SingMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(SingMediaPlayer mp, int what, int extra);
    }

    /** The engine's own player object. */
    Object getMediaPlayProxy();

    /**
     * This declares IllegalStateException, as several calls here do, so a call made in a state the
     * engine does not permit can throw.
     */
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    String getDataSource();

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    /**
     * This is reported separately from isPlaying, so a paused player can be told apart from one
     * that is simply not playing.
     */
    boolean isPauseing();

    /**
     * Positions, seek targets and durations are longs, in milliseconds as the msec parameter name
     * gives.
     */
    void seekTo(long msec) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    /**
     * There are two ways to hand over video output: a SurfaceHolder or a bare Surface.
     */
    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setAudioStreamType(int streamtype);

    void setVolume(float leftVolume, float rightVolume);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
