/*
 * Exposes the playback control, state queries and surface events of one player view. A caller sets
 * the data source and listeners, calls prepareAsync, then starts, pauses, seeks and stops.
 */
package com.zaltatro.svplayer.api;

import android.content.Context;

import com.zaltatro.svplayer.DataSource;

/**
 * A view that plays one data source on its own surface.
 */
public interface IPlayerView {

    void setDataSource(Context applicationContext, DataSource dataSource);

    void setPlayerListener(IMediaPlayerListener listener);

    void setSurfaceUpdateListener(ISurfaceUpdateListener listener);

    void prepareAsync();

    void startPlay();

    void pausePlay();

    void stopPlay();

    void seekTo(int seekPos);

    void seekTo(int seekPos, int seekMode);

    void setVolume(float gain);

    void setClockPts(long ptsMs);

    void releaseSurface();

    boolean isPlaying();

    boolean isPausing();

    boolean isInPlaybackState();

    int getPlayState();

    long getPlayPositionMs();

    long getPlayDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    int getDisplayWidth();

    int getDisplayHeight();

    long getBitRate();

    String getComment();

    long getSVPlayerViewID();

    /**
     * Reports the view's surface as it becomes available, updates and goes away, so a caller can
     * attach or drop work tied to it.
     */
    interface ISurfaceUpdateListener {
        void onSurfaceAvailable();

        void onSurfaceUpdate();

        void onSurfaceDestory();
    }
}
