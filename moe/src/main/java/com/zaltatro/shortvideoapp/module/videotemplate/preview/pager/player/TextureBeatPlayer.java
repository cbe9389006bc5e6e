/*
 * Previews a beat template by playing the template video muted on a TextureView surface while a
 * separate AudioPlayer plays the song from its beat start offset, seeking the video forward on
 * each beat. After setSource and prepare, the flow makes sure the audio file exists (downloading
 * it if needed), then waits for the proxy cache to hold the whole video, prepares a MediaPlayer on
 * the surface, and on its onPrepared starts the audio. play() starts both players only once
 * audioReady, prepared and the base class's alive flag are all set. If the surface is missing or
 * destroyed, pendingLoad is set and loading resumes when a surface becomes available. Progress and
 * failures go to the listener as numeric states through notifyState.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.ClipProgressListener;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.DownloadService2;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.List;

/**
 * Previews a beat template by playing its muted video together with the template's audio track,
 * seeking the video on every beat.
 */
public class TextureBeatPlayer extends BasePlayer<BeatEntity, TextureView> {
    /**
     * Download service for the song file; it may be null, in which case downloadAudio does
     * nothing.
     */
    private DownloadService2 audioDownloader;
    private Surface surface;
    /**
     * Set when the video could not be attached to a surface. It makes the next available surface
     * reload the video and makes play() restart preparation.
     */
    private boolean pendingLoad;
    /**
     * Set by the audio player's onPrepared; prepared is set by the video player's onPrepared. Both
     * must be true for play() to start anything.
     */
    private boolean audioReady;
    private boolean prepared;
    private AudioPlayer audioTrack;
    private String videoUrl;
    private BeatEntity beat;
    private MediaPlayer mediaPlayer;
    private DownLoadProgressListener progressListener;
    private AudioDownloadListener audioDownloadListener;
    /**
     * Milliseconds since the audio start, written by the beat progress listener and returned by
     * getPosition.
     */
    int playTime = 0;
    private int progress;

    public TextureBeatPlayer(TextureView mPlayerView) {
        super(mPlayerView);
        audioDownloader = ModuleRouter.getInstance().downloader.getDownloadService();
        mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface wraps each texture; the old one is released in
                // onSurfaceTextureDestroyed.
                surface = new Surface(surfaceTexture);
                if (pendingLoad) {
                    loadVideo(videoUrl);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Marks the load as pending so a later surface brings the video back, then stops
                // both players before the surface they draw to is released.
                pendingLoad = true;
                try {
                    notifyState(1);
                    TextureBeatPlayer.this.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Does nothing while the player is disabled. Playback waits until the proxy cache holds the
     * whole video, so the MediaPlayer always reads a fully cached file through the proxy.
     */
    private void loadVideo(String videoSource) {
        if (!enabled) return;
        pendingLoad = false;
        if (MediaDownload.getProxy().isCached(videoSource)) {
            progress = 100;
            prepareMediaPlayer();
        } else {
            // With no network and no cached copy, state 4 is reported and loading stops here.
            if (!NetworkUtils.isNetworkConnected(AppFacade.getApplication())) {
                notifyState(4);
            } else {
                MediaDownload.preDownload(videoSource, -1L);
                // The listener is created once and reused; it unregisters itself when the download
                // reaches 100 percent, and release unregisters it if it is still pending.
                if (progressListener == null) {
                    progressListener = new DownLoadProgressListener() {
                        @Override
                        public void onProgress(String url, int percentsAvailable, float speed) {
                            progress = percentsAvailable;
                            LogUtils.debugFormat("MediaDownload =  " + progress);
                            if (progress >= 100) {
                                prepareMediaPlayer();
                                MediaDownload.unregisterProgressListener(this);
                            }
                        }
                    };
                }
                notifyState(2);
                MediaDownload.registerProgressListener(progressListener, videoSource);
            }
        }
    }

    /**
     * Clears prepared first and replaces any earlier MediaPlayer, so only the newest player can
     * trigger startBeatSequence.
     */
    private void prepareMediaPlayer() {
        prepared = false;
        try {
            releaseMediaPlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(MediaDownload.getProxy().getProxyUrl(videoUrl));
            // The video is muted because the sound comes only from audioTrack.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer1) {
                }
            });
            // Without a surface, the new player is left unprepared, and the next
            // onSurfaceTextureAvailable calls loadVideo again, which creates a fresh one.
            if (surface == null) {
                // Surface not ready yet; the video is loaded again once it becomes available.
                pendingLoad = true;
            } else {
                try {
                    mediaPlayer.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtils.debug("SeekDemoPlayer", " mDemoPlayer onPrepared");
                        prepared = true;
                        startBeatSequence();
                    }
                });
                // The first rendered video frame is reported as state 5; the controller uses it to
                // hide the first-frame cover.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            notifyState(5);
                        }
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Any setup failure, such as a bad data source, is reported as state 4.
            notifyState(4);
            e.printStackTrace();
        }
    }

    @Override
    public void onInit() {

    }


    @Override
    public void play() {
        try {
            // Nothing starts until both media are prepared and the player is alive. A pending load
            // restarts the whole preparation instead of starting stale players.
            if (audioReady && prepared && alive) {
                if (pendingLoad) {
                    prepare();
                } else if (audioTrack != null && mediaPlayer != null) {
                    audioTrack.start();
                    mediaPlayer.start();
                    // State 10 reports that audio and video were started together.
                    notifyState(10);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            if (audioTrack != null) {
                audioTrack.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the video player but only stops the audio player, which is kept and reused by
     * startBeatPlayback.
     */
    @Override
    public void stop() {
        try {
            releaseMediaPlayer();
            releaseAudioTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releaseAudioTrack() {
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The prepared listener is removed first, so a prepare still in progress cannot start
            // a beat sequence on a player being torn down.
            mediaPlayer.setOnPreparedListener(null);
            // MediaPlayer.stop throws IllegalStateException in states such as idle or preparing;
            // it is caught so reset and release still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears all readiness flags and the source and disables the player, so prepare, loadVideo and
     * isPlaying do nothing until setEnabled turns it back on. It also cancels the video progress
     * listener and pending audio downloads.
     */
    @Override
    public void release() {
        audioReady = false;
        prepared = false;
        beat = null;
        videoUrl = null;
        enabled = false;
        if (progressListener != null) {
            MediaDownload.unregisterProgressListener(progressListener);
            progressListener = null;
        }
        stop();
        if (audioDownloader != null) {
            audioDownloader.clearDownloads();
        }
    }

    @Override
    public void seekTo(int startTime) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs setSource first, because the beat's audio is read right away. State 1 is reported
     * before the audio step starts.
     */
    @Override
    public void prepare() {
        if (!enabled) {
            return;
        }
        pendingLoad = false;
        notifyState(1);
        startBeatPlayback(beat);
    }

    @Override
    public boolean isPlaying() {
        if (enabled) {
            try {
                // A missing or released MediaPlayer ends in the catch and yields false.
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public long getPosition() {
        return playTime;
    }

    @Override
    public void setSource(BeatEntity data) {
        beat = data;
        videoUrl = data.conf.video;
        // State 0 tells the listener a new source is set; the controller uses it to reset its
        // segment count to 1.
        notifyState(0);
    }

    /**
     * The audio player is created once and stopped on every new preparation, so an old song does
     * not keep playing over the new one.
     */
    private void startBeatPlayback(BeatEntity data) {
        if (audioTrack == null) {
            audioTrack = new AudioPlayer();
        }
        releaseAudioTrack();
        AudioEntity audioEntity = data.audio;
        downloadAudio(audioEntity);
    }

    /**
     * A beat without audio, or without a downloader, stops the flow here with no further state
     * reported.
     */
    private void downloadAudio(AudioEntity audioEntity) {
        if (audioEntity == null || audioDownloader == null) {
            return;
        }
        LogUtils.debug("SeekDemoPlayer", "downloadAudioEntity name" + audioEntity.audio_name);
        notifyState(2);
        // An already downloaded song goes straight to video loading; otherwise the video waits for
        // the audio download.
        if (FileUtils2.fileExists(beat.audio.path)) {
            loadVideo(videoUrl);
        } else {
            downloadAudioWithListener(audioEntity);
        }
    }

    /**
     * Each request replaces the stored listener. The callback checks it is still the current one,
     * so results from earlier requests are ignored.
     */
    private void downloadAudioWithListener(AudioEntity audioEntity) {
        audioDownloadListener = new AudioDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStateChanged(AudioEntity entity, int state, int error) {
                if (entity == null) {
                    return;
                }
                if (audioDownloadListener != this) {
                    return;
                }
                if (audioTrack == null || beat == null) {
                    return;
                }
                if (beat.audio == null || beat.audio.hash == null) {
                    return;
                }
                if (beat.audio.hash.equals(entity.hash)) {
                    beat.audio.is_part = entity.is_part;
                    beat.audio.is_replace = entity.is_replace;
                    beat.audio.path = entity.path;
                } else {
                    return;
                }
                // Only state 1 continues to video loading; any other reported state is passed on
                // as state 4.
                if (state == 1) {
                    loadVideo(videoUrl);
                } else {
                    notifyState(4);
                }
            }
        };

        audioDownloader.downloadAudio(audioEntity, audioDownloadListener);
    }

    /**
     * Called from the video player's onPrepared. It starts the audio, and the audio's onPrepared
     * then marks audioReady and calls play(), so both media start together.
     */
    private void startBeatSequence() {
        //Start audio player.
        audioTrack.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtils.debug("SeekDemoPlayer", "mDemoPlayer audio onPrepared");
                audioReady = true;
                notifyState(3);
                play();
            }
        });
        audioTrack.setErrorListener(new AudioPlayer.ErrorListener() {
            @Override
            public void onError() {
                TextureBeatPlayer.this.stop();
                notifyState(4);
            }
        });
        AudioEntity audioEntity = beat.audio;
        // Partial or replaced songs are refused with a toast and state 6. The audio is never
        // started, so audioReady stays false and play() never starts playback.
        if (audioEntity.is_part || audioEntity.is_replace) {
            CustomToast.makeToast(AppFacade.getApplication(), "版权所限，暂不能使用此歌曲制作卡点");
            notifyState(6);
        } else {
            LogUtils.debug("SeekDemoPlayer", "downloadAudioEntity onDownloadComplete name" + audioEntity.audio_name);
            // The start offset is given in seconds and converted to milliseconds; an offset of 1.5
            // starts the song at 1500 ms.
            audioTrack.playFrom(audioEntity.path, (int) (audioEntity.getBeatStartOffset() * 1000));
            final List<Float> beatDurations = BeatUtils.getBeatDurations(beat);
            // Without beat durations, no progress listener is set and the video is never seeked.
            if (beatDurations != null) {
                final float segmentDuration = beat.conf.segment_duration;
                audioTrack.setProgressListener(new ClipProgressListener() {
                    int indexDuration;
                    int index = 0;

                    @Override
                    public void onProgress(float sec) {

                        // playTime is measured from the audio start time. indexDuration is the
                        // running end time in ms of the current beat, and index is the number of
                        // beats passed.
                        playTime = (int) (sec - audioTrack.getStartTime());
                        LogUtils.debug("SeekDemoPlayer",
                                " playTime =" + playTime
                                        + ", indexDuration =" + indexDuration + " , index = " + index);
                        // Once the running beat end passes 15000 ms, the sequence loops back to
                        // the start when playback comes within 40 ms of it.
                        if (indexDuration > 15000) {
                            if (playTime >= indexDuration - 40) {
                                finish();
                            }
                        }

                        // Each beat boundary is handled 40 ms early. The first callback only loads
                        // the first beat length, because indexDuration is still 0.
                        if (playTime > indexDuration - 40) {
                            if (indexDuration != 0) {
                                index++;
                                // Each beat jumps the video to the start of the next segment plus
                                // 100 ms. Example: with segment_duration 2, beat 3 seeks to 3 ×
                                // 1000 × 2 + 100 = 6100 ms.
                                int seekT = (int) (index * 1000 * segmentDuration) + 100;
                                // When the next segment would start at or past the end of the
                                // video, the sequence loops instead of seeking. With
                                // video_duration 10, index 5 gives 10100 ms and loops.
                                if (seekT >= beat.conf.video_duration * 1000) {
                                    finish();
                                } else {
                                    seekTo(seekT);
                                }
                            }


                            // After the last listed beat, indexDuration stops growing, so each
                            // further callback advances index until the video end forces a loop.
                            if (index < beatDurations.size()) {
                                indexDuration = (int) (beatDurations.get(index) * 1000) + indexDuration;
                            }
                        }
                    }

                    // State 7 lets the listener count a finished loop. The counters reset, and
                    // both audio and video go back to their start, so the next callback loads the
                    // first beat length again.
                    private void finish() {
                        notifyState(7);
                        indexDuration = 0;
                        index = 0;
                        audioTrack.restart();
                        seekTo(0);
                    }
                });
            }
        }
    }

}
