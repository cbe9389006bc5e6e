/*
 * Plays one AudioEntity at a time through a single shared MediaPlayer and reports listening
 * actions for it. prepare creates the player and its prepared and completion listeners but sets no
 * source. togglePlay then resets the player, sets the entity's path and prepares it
 * asynchronously, so playback really begins in onPrepared. A Handler-driven ticker polls the
 * position every progressIntervalMs, passes it to the progress listener, and for high-point clips
 * either rewinds to the clip start or stops at the clip end. currentAudio also serves as the
 * prepared flag: release and switchAudio clear it, and playAudio and setBackgroundAudio re-prepare
 * only when a different entity is passed.
 */
package com.zaltatro.fanxing.shortvideo.song.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import com.zaltatro.fanxing.shortvideo.song.audio2.AudioActionReportProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.video.route.module.shortvideo.SVMediaPlayerHelper;

import java.io.IOException;

public class AudioPlayer implements SVMediaPlayerHelper {
    /**
     * Created lazily by getInstance, so every caller shares this one player.
     */
    private static AudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private AudioEntity currentAudio;

    /**
     * Set by the stop paths so onCompletion does not restart a looping track after a stop. Cleared
     * when togglePlay starts a new preparation.
     */
    private boolean stopped = false;

    /**
     * Delay in ms before the first tick after onPrepared or play, and between later re-posts of
     * the ticker.
     */
    private long progressIntervalMs = 50;
    private ProgressListener progressListener;
    /**
     * When true, the loop start comes from getBeatStartOffset in seconds instead of start, and the
     * end bound is ignored, so only playDurationMs limits the clip.
     */
    private boolean beatOffsetMode;
    /**
     * Wall-clock time of the last loop-rewind report. It limits those reports to one per 800 ms.
     */
    private long lastReportTime = 0;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh MediaPlayer and its listeners only, so togglePlay must follow to load
     * currentAudio.path and start playback. playAudio and setBackgroundAudio call release first
     * when they swap entities.
     */
    public void prepare(AudioEntity audio, final boolean loop, final boolean isPlayBeatOffset) {
        currentAudio = audio;
        beatOffsetMode = isPlayBeatOffset;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // For high-point clips, playDurationMs is widened to the whole track so the
                // ticker's duration check only applies at the track end, and playback jumps to the
                // clip start. For example, a beat offset of 12.5 s seeks to 12500 ms.
                if (currentAudio != null && currentAudio.highPointCriclePlay) {
                    currentAudio.playDurationMs = mp.getDuration();
                    mediaPlayer.seekTo(isPlayBeatOffset ? (int) (currentAudio.getBeatStartOffset() * 1000) : currentAudio.start);
                }
                // Removing before posting keeps a single ticker chain even if onPrepared fires
                // again for a re-prepared player.
                handler.removeCallbacks(progressTicker);
                handler.postDelayed(progressTicker, progressIntervalMs);
                // Sends the starting position at once so the listener need not wait for the first
                // tick.
                if (progressListener != null) {
                    progressListener.onProgress(mp.getCurrentPosition());
                }
                mediaPlayer.setLooping(loop);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progressListener != null) {
                    // Reports the full duration so the listener's progress reaches the end.
                    progressListener.onProgress(mp.getDuration());
                }
                // Restarts looping tracks by hand unless a stop path has set stopped.
                if (loop && !stopped) {
                    mp.start();
                    mediaPlayer.setLooping(true);
                }
            }
        });
    }

    /**
     * Works as a stop/start switch. Because stop leaves MediaPlayer needing a new prepare, the
     * start branch resets and re-prepares instead of calling start, so playback begins from the
     * prepared position and not from where it stopped. The entity's isPlaying is set to true
     * before onPrepared runs.
     */
    public void togglePlay() {
        if (currentAudio == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopped = true;
            handler.removeCallbacks(progressTicker);
            currentAudio.isPlaying = false;
        } else {
            try {
                // reset returns the player to idle, which is the state where setDataSource may be
                // called after a stop or on a new player.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentAudio.path);
                mediaPlayer.prepareAsync();
                currentAudio.isPlaying = true;
                stopped = false;
            } catch (IOException e) {
                currentAudio.isPlaying = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches exceptions so a null or never-prepared player does no harm here. The flags and the
     * ticker are cleared in either case.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopped = true;
        handler.removeCallbacks(progressTicker);
        if (currentAudio != null) {
            currentAudio.isPlaying = false;
        }
    }

    @Override
    public void pause() {
        try {
            // isPlaying also returns false when no entity is loaded, so nothing happens then.
            if (isPlaying()) {
                mediaPlayer.pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        try {
            if (!isPlaying()) {
                mediaPlayer.start();
                // The ticker must be posted again because it stops re-posting itself once it sees
                // that playback is paused.
                handler.postDelayed(progressTicker, progressIntervalMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // With nothing loaded there is nothing to report or free. Otherwise the position is
        // reported (action type 1) before release, since it can no longer be read afterwards.
        if (currentAudio == null) {
            return;
        }
        reportPlay(currentAudio, getCurrentPosition(), 1, 1);
        mediaPlayer.release();
        handler.removeCallbacks(progressTicker);
        // Clearing currentAudio makes isPrepared false and lets playAudio prepare from scratch.
        currentAudio = null;
        progressListener = null;
    }

    @Override
    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(ms);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Checks currentAudio first, so a released player, whose entity has been cleared, is never
        // queried.
        return currentAudio != null && mediaPlayer != null && mediaPlayer.isPlaying();
    }


    /**
     * Bound to the Looper of the thread that constructs the singleton, so ticks run on the thread
     * that first called getInstance.
     */
    private final Handler handler = new Handler();
    /**
     * Loop handling applies only to high-point clips. A clip ends when the position reaches end
     * (if end > 0 and not in beat mode) or passes playDurationMs. For example, with start 30000
     * and end 45000, a position of 45020 seeks back to 30000 when looping; without looping it
     * stops and reports.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            int position = mediaPlayer.getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(position);
            }
            if ((currentAudio.end > 0 && !beatOffsetMode && position >= currentAudio.end ||
                    position > currentAudio.playDurationMs) && currentAudio.highPointCriclePlay) {
                if (mediaPlayer.isLooping()) {
                    mediaPlayer.seekTo(beatOffsetMode ? (int) (currentAudio.getBeatStartOffset() *
                            1000) : currentAudio.start);
                    handler.removeCallbacks(progressTicker);
                    handler.postDelayed(progressTicker, progressIntervalMs);
                    // Throttles rewind reports. With lastReportTime 10000, a rewind at 10500 sends
                    // nothing and one at 10800 sends a report.
                    if (lastReportTime + 800 <= DisplayUtils.currentTimeMillis()) {
                        lastReportTime = DisplayUtils.currentTimeMillis();
                        reportPlay(currentAudio, position, 1, 1);
                    }
                } else {
                    stopPlayback();
                    reportPlay(currentAudio, position, 1, 1);
                }
                // Returns so the re-post below does not add a second pending tick.
                return;
            }
            // The chain ends on its own once playback stops or pauses. play and onPrepared start
            // it again.
            if (mediaPlayer.isPlaying()) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, progressIntervalMs);
            }
        }
    };


    public AudioEntity getCurrentAudio() {
        return currentAudio;
    }

    /**
     * 上报切换歌曲
     *
     * @param audioEntity 将切换的歌曲
     */
    public void switchAudio(AudioEntity audioEntity) {
        // Reports action type 2 for the outgoing entity at its position, or, when nothing is
        // loaded, for the incoming one at its start. It then frees the player as release does but
        // keeps the progress listener.
        try {
            if (currentAudio == null) {
                reportPlay(audioEntity, audioEntity == null ? 0 : audioEntity.start, 2, 1);
            } else {
                reportPlay(currentAudio, getCurrentPosition(), 2, 1);
                mediaPlayer.release();
                handler.removeCallbacks(progressTicker);
                currentAudio = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundAudio(AudioEntity backgroundAudio, boolean autoReplay) {
        if (backgroundAudio != null) {
            // 已加载无变动
            if (currentAudio == null) {
                prepare(backgroundAudio, autoReplay, false);
            } else if (currentAudio != backgroundAudio) {
                release();
                prepare(backgroundAudio, autoReplay, false);
            }
            // When the same entity is already loaded, nothing is re-prepared and togglePlay alone
            // flips the state, so a second call with the same entity stops playback.
            togglePlay();
        }
    }

    @Override
    public boolean isPrepared() {
        return currentAudio != null;
    }

    @Override
    public int getCurrentPosition() {
        // Stays 0 when the player is missing or in a state where getCurrentPosition throws.
        int currentPosition = 0;
        try {
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    /**
     * 播放音频，自动判断状态
     */
    public void playAudio(AudioEntity audioEntity, boolean isLoopPlay, boolean isPlayBeatOffset) {
        // Same flow as setBackgroundAudio, but passes the caller's loop and beat-offset choices to
        // prepare.
        if (audioEntity != null) {
            // 已加载无变动
            if (currentAudio == null) {
                prepare(audioEntity, isLoopPlay, isPlayBeatOffset);
            } else if (currentAudio != audioEntity) {
                release();
                prepare(audioEntity, isLoopPlay, isPlayBeatOffset);
            }
            togglePlay();
        }
    }

    @Override
    public void setProgressListener(ProgressListener playProgressListener) {
        this.progressListener = playProgressListener;
    }

    /**
     * 上报歌曲播放行为
     */
    private void reportPlay(AudioEntity audioEntity, int currentPosition, int actionType, int pageFrom) {
        // Sends nothing for a null entity or for user-uploaded audio (is_user_audio == 1).
        if (audioEntity == null) {
            return;
        }
        if (audioEntity.is_user_audio == 1) {
            // 用户上传不上报
            return;
        }

        AudioActionReportProtocol protocol = new AudioActionReportProtocol(AppFacade
                .getApplication());
        // Played seconds are measured from the clip start with integer division: a position of
        // 45500 and a start of 30000 give 15.
        protocol.reportAction(audioEntity.audio_id, audioEntity.hash, actionType,
                (currentPosition - audioEntity.start) / 1000, pageFrom);
    }
}
