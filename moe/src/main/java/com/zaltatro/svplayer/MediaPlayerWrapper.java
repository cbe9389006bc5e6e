/*
 * Adapts android.media.MediaPlayer to the IVideoPlayer interface. Calls are forwarded directly,
 * while features the system player lacks, such as texture setup, first-frame callbacks, clock sync
 * and bit rate, become no-ops or fixed values. Listener setters wrap each IVideoPlayer listener in
 * a MediaPlayer listener that reports this wrapper as the source. IO failures in setDataSource and
 * prepare are not thrown but sent to the error listener, so setOnErrorListener must be called
 * before them for those failures to be seen.
 */
package com.zaltatro.svplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.zaltatro.svplayer.log.PlayerLog;

import java.io.IOException;

/**
 * 包装系统自带的MediaPlayer
 */
public class MediaPlayerWrapper implements IVideoPlayer {
    public static final String TAG = MediaPlayerWrapper.class.getSimpleName();
    /**
     * Created with the wrapper and released by stop; a released MediaPlayer cannot be used again,
     * so the wrapper is single-use.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    /** The play state in the native player's codes that SVPlayerView reads: 4 playing, 5 paused, 8 stopped. */
    private int mPlayState = 0;
    private OnErrorListener mErrorListener;

    /**
     * Reports an IO failure in MediaPlayer's own codes, what = MEDIA_ERROR_UNKNOWN and extra =
     * MEDIA_ERROR_IO; silent if no error listener was set.
     */
    private void notifyIoError() {
        if (mErrorListener != null) {
            mErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
        // The state is set after the call, so an IllegalStateException from MediaPlayer leaves the
        // old state.
        mPlayState = 4;
    }

    @Override
    public void stop() {
        // Stops and releases in one call; the state becomes 8 once the player is gone.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mPlayState = 8;
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        mPlayState = 5;
    }

    @Override
    public void seekTo(int positionMs) {
        mMediaPlayer.seekTo(positionMs);
    }

    /**
     * The seek mode is ignored; the seek behaves exactly like seekTo(int).
     */
    @Override
    public void seekTo(int positionMs, int mode) {
        mMediaPlayer.seekTo(positionMs);
    }

    /**
     * MediaPlayer returns int milliseconds, widened here to long.
     */
    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * The system player exposes neither value, so bit rate is always 0 and the comment is null.
     */
    @Override
    public long getBitRate() {
        return 0;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    /**
     * The texture id and cache size are ignored, and the call always reports success.
     */
    @Override
    public boolean setSurface(Surface surface, int oesTextureId, int textureCacheSize) {
        mMediaPlayer.setSurface(surface);
        return true;
    }

    @Override
    public void releaseSurface() {

    }

    @Override
    public void setDataSource(Context context, PlayerParam playerParam) {
        try {
            // Only the path is used. IOException is logged and passed to the error listener,
            // not thrown.
            mMediaPlayer.setDataSource(playerParam.path);
        } catch (IOException e) {
            PlayerLog.e(TAG, "setDataSource error :" + e.getMessage());
            notifyIoError();
        }
    }

    @Override
    public void prepare() {
        try {
            // Blocks until prepared. IOException is logged and passed to the error listener, not thrown.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            PlayerLog.e(TAG, "prepare error :" + e.getMessage());
            notifyIoError();
        }
    }

    @Override
    public void prepareAsync() {
        // Returns at once; readiness arrives through the listener set by setOnPreparedListener.
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void setVolume(float gain) {
        mMediaPlayer.setVolume(gain, gain);
    }

    /**
     * Clock sync, surface release and size changes have no effect on the system player.
     */
    @Override
    public void setClockPts(long pts) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {

    }

    /**
     * Each setter replaces the previous MediaPlayer listener; a null argument installs an adapter
     * that does nothing.
     */
    @Override
    public void setOnPreparedListener(final OnPreparedListener preparedListener) {
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayerWrapper.this);
                }
            }
        });
    }

    /**
     * First-frame render and demux callbacks are never fired by this wrapper.
     */
    @Override
    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener firstFrameRenderListener) {

    }

    @Override
    public void setOnFirstFrameDemuxListener(OnFirstFrameDemuxListener firstFrameDemuxListener) {

    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener completionListener) {
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(MediaPlayerWrapper.this);
                }
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener seekCompleteListener) {
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MediaPlayerWrapper.this);
                }
            }
        });
    }

    /**
     * Also kept in a field so notifyIoError can reach it.
     */
    @Override
    public void setOnErrorListener(final OnErrorListener errorListener) {
        mErrorListener = errorListener;
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false when there is no listener leaves the error unhandled, so
                // MediaPlayer goes on to call its completion listener.
                return errorListener != null ? errorListener.onError(MediaPlayerWrapper.this, what, extra) : false;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener infoListener) {
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // With no listener, false marks the info as unhandled.
                return infoListener != null ? infoListener.onInfo(MediaPlayerWrapper.this, what, extra) : false;
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener bufferingUpdateListener) {
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(MediaPlayerWrapper.this, percent);
                }
            }
        });
    }

    /**
     * Stop events are not reported by this wrapper.
     */
    @Override
    public void setOnStoppedListener(OnStoppedListener stoppedListener) {

    }

}
