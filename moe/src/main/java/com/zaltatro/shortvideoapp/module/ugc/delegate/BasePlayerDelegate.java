/*
 * Base for view delegates that play a media file clipped to a [start, end] window in a loop. The
 * subclass supplies the MediaPlayer. prepareSource resets it, sets the path and listeners, and
 * prepares asynchronously; onPrepared then sets the flag that lets start, seek and toggle take
 * effect. While playing, a handler Runnable polls the position every 100 ms, reports progress
 * relative to the clip start and length, and calls onCompletion at the clip end, which seeks back
 * and restarts. pause and resume map to pause and start playback, and TextureView callbacks wrap
 * each texture in a Surface that is handed to the player.
 */
package com.zaltatro.shortvideoapp.module.ugc.delegate;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.shortvideoapp.common.CallStateListener;
import com.zaltatro.shortvideoapp.module.ugc.ClipProgressListener;
import com.zaltatro.shortvideoapp.module.ugc.OnClipChangedListener;

import java.io.IOException;

public abstract class BasePlayerDelegate<T> extends BaseView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener, CallStateListener.CallStateCallback, OnClipChangedListener {

    protected T data;
    private MediaPlayer mediaPlayer;

    protected Drawable playDrawable;
    protected Drawable pauseDrawable;

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean prepared;
    /**
     * Created in the constructor on the constructing thread. The progress polling and subclass
     * tasks are posted to it.
     */
    protected Handler handler;

    /**
     * Clip bounds in ms, set by onClipChanged. An endPosition of 0 disables the clip-end check, so
     * playback runs to the file's end.
     */
    protected long startPosition;
    protected long endPosition;
    private ClipProgressListener progressListener;

    /**
     * Clip length in ms. Progress is reported only while this is greater than 0.
     */
    private long durationMs;


    public BasePlayerDelegate(Activity activity, T data) {
        super(activity);
        this.data = data;
        handler = new Handler();
        // Runs before subclass field initializers, so createMediaPlayer implementations must not
        // depend on subclass fields.
        mediaPlayer = createMediaPlayer();
    }

    protected abstract MediaPlayer createMediaPlayer();

    protected void prepareSource(String path) throws IOException {
        if( mediaPlayer != null) {
            // The reset lets the same player be reused for a new path, so the listeners are
            // attached again each time.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once. prepared stays false until onPrepared fires.
            mediaPlayer.prepareAsync();
        }
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( mediaPlayer != null) {
            // Clears the flag and detaches the listeners before release, so no callback runs
            // against the released player.
            prepared = false;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
        }
        if( surface != null) {
            surface.release();
        }
        // Stops any pending progress poll after the player is gone.
        handler.removeCallbacks(progressUpdater);
    }

    public ClipProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ClipProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Hook called after every pause or start attempt, even when nothing changed, so subclasses can
     * refresh their controls.
     */
    protected void onPlaybackUpdate() {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // The prepared check comes first, so isPlaying is never asked of an unprepared player.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    protected void pausePlayback() {
        if (mediaPlayer != null && isPlaying()) {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.pause();
        }
        onPlaybackUpdate();
    }

    protected void startPlayback() {
        if (mediaPlayer != null && isPrepared()) {
            // Removing the callback before posting keeps at most one updater queued when start is
            // called repeatedly.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.start();
            handler.post(progressUpdater);
        }
        onPlaybackUpdate();
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                boolean isPlaying = mediaPlayer.isPlaying();
                // Polling stops by itself once the player is no longer playing.
                if (!isPlaying) {
                    handler.removeCallbacks(this);
                } else {
                    long offset = mediaPlayer.getCurrentPosition();
                    // Example: with endPosition 5000 and a reported offset of 5030, onCompletion
                    // loops back to the start and re-posts the updater through startPlayback.
                    if (offset >= endPosition && endPosition > 0) {
                        onCompletion(mediaPlayer);
                    } else {
                        // Remove-then-post keeps a single pending poll.
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 100);
                    }
                    if (getProgressListener() != null && durationMs > 0) {
                        // Example: start 2000, offset 4500, duration 10000 gives (4500 - 2000) /
                        // 10000 = 0.25.
                        float radio = ((offset - startPosition) * 1.0f / durationMs);
                        getProgressListener().onProgress(radio);
                    }
                }
            }
        }
    };

    protected void seekToStart() {
        if (isPrepared()) {
            // The start position in ms is cast to int for seekTo.
            mediaPlayer.seekTo((int) startPosition);
        }
    }

    protected void togglePlayback() {
        if (isPrepared() && mediaPlayer != null) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public void onCallStarted() {
    }

    @Override
    public void onCallEnded() {
    }

    @Override
    public void onClipChanged(long startPosition, long endPosition, long durationMS,
                              @ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.durationMs = durationMS;
        pausePlayback();
        // Only scroll state 0 restarts from the new start. Other states leave playback paused
        // where it was.
        if (scrollState == 0) {
            seekToStart();
            startPlayback();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only marks readiness; subclasses decide whether to start.
        prepared = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pause, seek and start in this order form the loop back to the clip start.
        pausePlayback();
        seekToStart();
        startPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        FanxingLogger.debug("SvUgcBaseDelegate",
                "called with: mp = " + mp + ", what = " + what + ", extra = " + extra);
        // Returning false makes MediaPlayer call onCompletion, so an error also goes through the
        // restart sequence.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("SvUgcBaseDelegate", "onSurfaceTextureAvailable(): surface = " + surface + ", width = " + width + ", height = " + height);

        // release the previous surface before a new one is created for the texture
        if (this.surface != null) {
            // Releases the Surface wrapping the previous texture before wrapping the new one.
            this.surface.release();
        }
        surfaceTexture = surface;
        this.surface = new Surface(surface);
        if( mediaPlayer != null) {
            // Works whether the texture arrives before or after preparation, because the surface
            // can be set on the player at either time.
            mediaPlayer.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        FanxingLogger.debug("SvUgcBaseDelegate",
                "called with: surface = " + surface + ", width = " + width + ", height = " + height);
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        FanxingLogger.debug("SvUgcBaseDelegate", "called with: surface = " + surface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
