/*
 * Adapts an IjkMediaPlayer from the ijkplayer library to the app's SingMediaPlayer interface. Each
 * call goes to the wrapped player behind a null check that returns 0, "" or false when there is no
 * player. Each listener is wrapped so callbacks report this adapter, not the library player. Pause
 * state is tracked in a flag that pause sets and that start, stop, reset, release and the
 * completion and error listener setters clear.
 */
package com.zaltatro.moe.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.player.PlayerOptions;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkSingMediaPlayer implements SingMediaPlayer {

    /**
     * Created with the instance and not reassigned by any method here, so the null guards pass
     * while this object exists.
     */
    private IjkMediaPlayer player = new IjkMediaPlayer();

    @Override
    public Object getMediaPlayProxy() {
        return getPlayer();
    }


    /**
     * isPlaying is false both when paused and when stopped, so this flag, returned by isPauseing,
     * tells the two apart.
     */
    private boolean paused = false;


    public IjkSingMediaPlayer() {
        if (KGLog.isDebug()) {
            enableLogging(true);
            // native_setLogLevel is static, so it changes the native log level for every player,
            // not just this one.
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        }
        // Options are applied once, before any data source is set.
        PlayerOptions.applyOptions(player);
    }


    /**
     * loadLibrariesOnce loads the native libraries only on its first call. A failure to start
     * profiling is swallowed and printed only in debug builds; UnsatisfiedLinkError is an Error,
     * not an Exception, so it needs its own catch.
     */
    public static void loadLibraries() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        try{
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }catch (UnsatisfiedLinkError e){
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            if (KGLog.isDebug()){
                e.printStackTrace();
            }
        }

    }

    public IMediaPlayer getPlayer() {
        return player;
    }


    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (player != null) {
            player.setDataSource(path);
        }
    }

    @Override
    public String getDataSource() {
        // Returns "" rather than null when there is no player.
        return player != null ? player.getDataSource() : "";
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (player != null) {
            player.start();
            paused = false;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (player != null) {
            player.stop();
            paused = false;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (player != null) {
            player.pause();
            paused = true;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }

    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public boolean isPauseing() {
        return paused;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        if (player != null) {
            // Clears the pause flag and frees the player, then drops its listeners so the wrappers
            // no longer reach the client's listeners.
            paused = false;
            player.release();
            player.resetListeners();
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            // Unlike release, reset keeps the registered listeners.
            paused = false;
            player.reset();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (player != null) {
            player.setAudioStreamType(streamtype);
        }

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }

    }


    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (player != null) {
            // The client listener is used only when the event fires, so a null listener fails at
            // that point, not when it is registered.
            player.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    listener.onPrepared(IjkSingMediaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (player != null) {
            // Clears the pause flag when the listener is registered, not when playback completes.
            paused = false;
            player.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    listener.onCompletion(IjkSingMediaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (player != null) {
            player.setOnBufferingUpdateListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
                    listener.onBufferingUpdate(IjkSingMediaPlayer.this, percent);
                }
            });
        }
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (player != null) {
            player.setOnSeekCompleteListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    listener.onSeekComplete(IjkSingMediaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(tv.danmaku.ijk.media.player.IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    listener.onVideoSizeChanged(IjkSingMediaPlayer.this, width, height, sar_num, sar_den);
                }
            });
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        if (player != null) {
            // As with completion, the flag is cleared at registration time.
            paused = false;
            player.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
                    // The client's return value goes back to the library unchanged.
                    return listener.onError(IjkSingMediaPlayer.this, what, extra);
                }
            });
        }
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        if (player != null) {
            player.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
                    // In debug builds, logs each info code and extra before forwarding them.
                    if (KGLog.isDebug()){
                        KGLog.d("what :" + what + "  extra :" + extra);
                    }
                    return listener.onInfo(IjkSingMediaPlayer.this, what, extra);
                }
            });
        }
    }

    /**
     * Public so callers can switch player logging after construction; the constructor turns it on
     * only in debug mode.
     */
    public void enableLogging(boolean debugLoggingEnabled) {
        if (player != null) {
            player.setLogEnabled(debugLoggingEnabled);
        }
    }

}
