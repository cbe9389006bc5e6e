/*
 * Plays a demo video from a path in an SVPlayerView and reports progress as integer states passed
 * to notifyState. setSource stores the path, reads the hardware-decode setting and cancels a
 * pending first-frame report; prepare() stops the view, rebinds the listeners, builds a DataSource
 * and starts asynchronous preparation. The bound playerListener then drives playback: onPrepared
 * applies the volume and plays unless stopped or not alive, and onError retries or falls back to
 * software decoding. The stopped flag is shared by these paths and makes play() prepare again
 * rather than resume.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player;

import android.view.View;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;

import java.io.File;

public class BeatDemoPlayer extends BasePlayer<String,SVPlayerView> {
    private String path;
    /**
     * True after stop, release or a destroyed surface; prepare clears it once the listeners are
     * bound.
     */
    private boolean stopped = false;
    private boolean useHardware;

    public BeatDemoPlayer(SVPlayerView svPlayerView) {
        super(svPlayerView);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void setSource(String source) {
        path = source;
        // Read anew for each source, so a fallback to software decoding made by onError lasts only
        // until the next setSource.
        useHardware = HardwareDecodeConfig.isHardwareDecodeEnabled();
        if (playerView != null) {
            playerView.removeCallbacks(firstFrameTask);
        }
        notifyState(0);
    }

    /**
     * Applied in onPrepared, so a new value takes effect at the next preparation, not on the video
     * already playing.
     */
    private int volume = 5;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void play() {
        if (playerView != null) {
            // After a stop, play() goes through prepare(), and playback then starts from
            // onPrepared when the player is alive.
            if (stopped) {
                prepare();
            } else {
                playerView.startPlay();
                notifyState(10);
            }
        }
    }

    @Override
    public void pause() {
        if (playerView != null) {
            LogUtils.debug("BeatDemoPlayer", "pausePlay: ");
            playerView.pausePlay();
            notifyState(11);
        }
    }

    @Override
    public void stop() {
        if (playerView != null) {
            LogUtils.debug("BeatDemoPlayer", "stopPlay: ");
            stopped = true;
            playerView.releaseSurface();
            playerView.stopPlay();
        }
    }

    @Override
    public void release() {
        // Unlike stop(), also detaches both listeners, so no callback reaches this player until
        // prepare binds them again.
        if (playerView != null) {
            playerView.stopPlay();
            stopped = true;
            playerView.releaseSurface();
            unbindListeners();
        }
    }

    @Override
    public void seekTo(int position) {
        if (playerView != null) {
            try {
                playerView.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepare() {

        // Does nothing while disabled or without a view, so setEnabled(true) must come before
        // preparing.
        if (!enabled||playerView == null) {
            return;
        }
        notifyState(1);
        stop(); // stop first
        bindListeners();
        stopped = false;
        LogUtils.debug("BeatDemoPlayer", "---setPlayerSource:  source -> " + path);
        DataSource dataSource = new DataSource();
        dataSource.setPath(path);
        File artDir = new File(AppPaths.VIDEO_CACHE_DIR);
        if (!artDir.exists()) {
            artDir.mkdirs();
        }
        dataSource.setUseHardware(useHardware);
        // Reports state 3 when the download proxy already holds the whole path in cache, else 2;
        // onPrepared reports 3 again.
        boolean totalCacheExist = MediaDownload.getProxy().isCached(path);
        notifyState(totalCacheExist ? 3 : 2);
        playerView.setVisibility(View.VISIBLE);
        playerView.setDataSource(AppFacade.getApplication(), dataSource);
        playerView.prepareAsync();
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (enabled) {
            try {
                if (playerView != null) {
                    isPlaying = playerView.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    public long getPosition() {
        long position = 0;
        if (enabled) {
            try {
                if (playerView != null) {
                    position = playerView.getPlayPositionMs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    private IMediaPlayerListener playerListener = new IMediaPlayerListener() {
        @Override
        public void onFirstFrameDemux(IVideoPlayer iVideoPlayer) {

        }

        @Override
        public void onFirstFrameRender(IVideoPlayer iVideoPlayer) {
            LogUtils.debug("BeatDemoPlayer", "OnFirstFrameRender");
            if (playerView != null) {
                // Delays the first-frame state by 50 ms; setSource removes this pending task, so a
                // report from the previous source is dropped.
                playerView.postDelayed(firstFrameTask, 50);
            }
        }

        @Override
        public void onStopped(IVideoPlayer iVideoPlayer) {

        }

        @Override
        public void onPrepared(IVideoPlayer iVideoPlayer) {
            LogUtils.debug("BeatDemoPlayer", "onPrepared ");
            notifyState(3);
            if (playerView != null) {
                playerView.setVolume(volume);
            }
            // With alive false the video is prepared but not played until play() is called.
            if (!stopped&&alive) {
                play();
            }
        }

        @Override
        public void onCompletion(IVideoPlayer iVideoPlayer) {
            notifyState(7);
            LogUtils.debug("BeatDemoPlayer", "PlayController->onCompletion");
        }

        @Override
        public void onSeekComplete(IVideoPlayer iVideoPlayer) {
            notifyState(8);
        }

        // Never reset in this class, so the retry budget is shared by every preparation this
        // player makes over its lifetime.
        public int errorCount;

        @Override
        public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
            LogUtils.debug("BeatDemoPlayer", "onError what -> " + what + " , extra --> " + extra);
            switch (what) {
                case 4:
                case 10:
                case 1:
                    // retry a few times before reporting the failure
                    if (errorCount <= 2) {
                        errorCount++;
                        prepare();
                        return true;
                    }
                    break;
                // No retry limit applies here; each error 20 prepares again with hardware decoding
                // off.
                case 20:
                    // fall back to software decoding
                    useHardware = false;
                    prepare();
                    return true;
            }
            notifyState(4);
            return false;
        }

        @Override
        public void onInfo(IVideoPlayer iVideoPlayer, int what, int extra) {

        }

        @Override
        public void onBufferingUpdate(IVideoPlayer iVideoPlayer, int i) {
        }

        @Override
        public void onBufferingStart(IVideoPlayer iVideoPlayer, int bufferReportType, int bufferLength) {
        }

        @Override
        public void onBufferingEnd(IVideoPlayer iVideoPlayer, int bufferReportType) {
        }
    };

    private void bindListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(playerListener);
            playerView.setSurfaceUpdateListener(surfaceListener);
        }
    }

    private void unbindListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(null);
            playerView.setSurfaceUpdateListener(null);
        }
    }

    private IPlayerView.ISurfaceUpdateListener surfaceListener = new IPlayerView.ISurfaceUpdateListener() {
        @Override
        public void onSurfaceAvailable() {
        }

        @Override
        public void onSurfaceUpdate() {
            notifyState(9);
        }

        // Reports state 1 and stops; because stopped is now true, the next play() prepares again.
        @Override
        public void onSurfaceDestory() {
            stopped = true;
            notifyState(1);
            stop();
        }
    };

    private Runnable firstFrameTask = new Runnable() {
        @Override
        public void run() {
            notifyState(5);
        }
    };
}
