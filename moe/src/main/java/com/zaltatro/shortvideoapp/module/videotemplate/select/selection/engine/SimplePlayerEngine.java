/*
 * A FrameLayout that inflates a player layout and plays one local video file through MediaPlayer
 * onto a TextureView surface, with a play/pause button, a seek bar and elapsed and total time
 * labels. setDataSourceRange stores a path and millisecond offsets and posts preparation. Once
 * prepared, the player seeks to startOffset, and a 20 ms timer feeds the position into
 * setProgress, which parks playback back at startOffset after endOffset is passed. A player is
 * built only while a Surface exists. Losing the surface releases the player and sets
 * resumeAfterSurface, so the player is rebuilt and started when the surface returns.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SimplePlayerEngine extends FrameLayout {
    /**
     * Null whenever no player is prepared. release sets it to null, and every method checks it
     * before use.
     */
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * Recreated on each startPlayback. It is cancelled by release, by resetToStart and before a
     * new timer is scheduled.
     */
    private Timer progressTimer;
    private ImageView playButton;
    private TextView durationText;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TimerTask progressTask;


    /**
     * Releasing here keeps the player and timer from outliving the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Set true by pause and resetToStart and false by release.
     */
    private boolean paused;

    public SimplePlayerEngine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SimplePlayerEngine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.dk_simple_player_layout, this);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView = (TextureView) this.findViewById(AppResources.IdRes.sfv);
        seekBar = (SeekBar) findViewById(AppResources.IdRes.seek_bar);
        playButton = (ImageView) findViewById(AppResources.IdRes.iv_play_button);
        durationText = (TextView) findViewById(AppResources.IdRes.tv_duration);
        currentTimeText = (TextView) findViewById(AppResources.IdRes.tv_cur_duration);
        // The button stays disabled until onSurfaceTextureAvailable supplies a surface to render
        // into.
        playButton.setEnabled(false);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying()) {
                    play();
                } else {
                    pause();
                }
            }
        });
        // Tapping the video itself toggles play and pause, the same as the button.
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying()) {
                    play();
                } else {
                    pause();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This only logs. The actual seek happens once the user lets go of the thumb.
                LogUtils.debug("SimplePlayerView", "SeekBarChange onProgressChanged "+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While seeking is true, the timer task stops pushing positions, so the thumb is
                // not pulled back mid-drag. onSeekComplete clears the flag.
                seeking = true;
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // The seek bar max is the player's duration in ms, so the thumb's progress is
                    // a playback position in ms.
                    int progress = seekBar.getProgress();
                    LogUtils.debug("SimplePlayerView", "SeekBarChange onStopTrackingTouch "+progress);
                    seekTo(progress);
                }
            }
        });


        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // MediaPlayer needs a Surface, so the texture is wrapped in one and kept until the
                // texture is destroyed.
                previewSurface = new Surface(surface);
                playButton.setEnabled(true);
                // This is true only if an earlier surface was destroyed while a player existed, so
                // playback resumes on the new surface.
                if (resumeAfterSurface) {

                    prepareMediaPlayer();
                    startPlayback();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released before its Surface, so it never renders into a released
                // Surface.
                if (mediaPlayer != null) {
                    resumeAfterSurface = true;
                    release();
                }
                if (previewSurface != null) {
                    previewSurface.release();
                    previewSurface = null;
                }
                // Returning true tells TextureView that it may release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }


    boolean resumeAfterSurface = false;
    private String dataPath;
    private Surface previewSurface;
    private long durationMs;
    private int startOffset;
    /**
     * -1 means there is no end limit, and setProgress skips the end check.
     */
    private int endOffset = -1;

    /**
     * Exceptions from MediaPlayer.isPlaying, such as those thrown in an invalid state, are
     * swallowed and reported as not playing.
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playing = true;
            }
        } catch (Exception e) {
        }
        return playing;
    }


    private boolean seeking = false;


    /**
     * Offsets are milliseconds. Preparation is posted to the UI thread, and if no surface exists
     * by then, no player is created; a later play() builds one.
     */
    public void setDataSourceRange(String dataPath, int startOffset, int endOffset) {
        this.dataPath = dataPath;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        post(new Runnable() {
            @Override
            public void run() {
                prepareMediaPlayer();
            }
        });
    }

    public void setDataSource(String dataPath) {
        // An offset of 0 with -1 plays the whole file with no end limit.
        setDataSourceRange(dataPath, 0, -1);
    }

    /**
     * This affects only the total-time label. The seek bar's max comes from the prepared player,
     * and nothing changes if the label view is missing.
     */
    public void setDuration(long duration) {
        if (durationText != null) {
            this.durationMs = duration;
            durationText.setText(DateUtils.formatDuration(duration, false));
        }
    }

    /**
     * Shows a toast and stops if the path is null or the file does not exist. Otherwise it
     * releases any old player and, when a surface exists, builds and synchronously prepares a new
     * one.
     */
    private synchronized void prepareMediaPlayer() {
        if (dataPath == null) {
            Toast.makeText(getContext(), "文件路径不存在", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(dataPath);
            if (!file.exists()) {
                Toast.makeText(getContext(), "文件路径不存在", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Releasing first leaves at most one live player and timer.
                    release();
                    LogUtils.debugFormat("surface =" + previewSurface + "loadDataSource " + dataPath);
                    if (previewSurface != null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(dataPath);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion the button is re-enabled and playback is parked at
                                // startOffset rather than at the file's end.
                                playButton.setEnabled(true);
                                resetToStart();
                            }
                        });

                        mediaPlayer.setSurface(previewSurface);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Because the seek bar's max is the duration in ms, progress
                                // values and player positions use the same scale.
                                seekBar.setMax(mediaPlayer.getDuration());
                                seekBar.setProgress(startOffset);
                                seekTo(startOffset);
                                // Playback starts automatically only if play() asked for it. After
                                // setDataSource alone, the player waits paused at startOffset.
                                if (playRequested) {
                                    startPlayback();
                                }
                            }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                CustomToast.makeToast(AppFacade.getApplication(), "不支持该视频播放~");
                                // An unplayable file shows a toast and tears the player down.
                                release();
                                return false;
                            }
                        });

                        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                // Clears the seeking flag, so timer updates of the seek bar
                                // resume.
                                seeking = false;
                            }
                        });
                        mediaPlayer.prepare();

                }

                } catch (Exception e) {
                    // Any failure while building or preparing, such as an unsupported file, shows
                    // the same toast and releases the partial player.
                    e.printStackTrace();
                    CustomToast.makeToast(AppFacade.getApplication(), "不支持该视频播放~");
                    release();
                }
            }
        }
    }


    public void play() {
        // The flag is set before preparing so that onPrepared starts playback once the player is
        // ready.
        playRequested = true;
        if (mediaPlayer == null) {
            prepareMediaPlayer();
        } else {
            startPlayback();
        }
    }
    boolean playRequested = false;
    /**
     * Holds the whole second last written to currentTimeText, so the label changes about once a
     * second and not every 20 ms.
     */
    int lastSecond = 0;

    public void startPlayback() {
        try {
            // This is a no-op with no player or while already playing, so repeated calls do not
            // stack timers.
            if (mediaPlayer == null || isPlaying()) {
                return;
            }
            mediaPlayer.start();
            // Polls the playback position every 20 ms to drive the seek bar
            if (progressTimer != null) {
                // The previous timer is cancelled so two tasks never feed the seek bar at once.
                progressTimer.cancel();
            }
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread and skips updates while the user
                    // drags the thumb.
                    if (mediaPlayer != null&&!seeking) {
                        try {
                            int time = mediaPlayer.getCurrentPosition();
                            setProgress(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            // The first run has no delay and then repeats every 20 ms until the timer is
            // cancelled.
            progressTimer.schedule(progressTask, 0, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton();
    }


    public void pause() {
        try {
            // Pausing only when playing avoids calling pause on a player that is idle or not
            // prepared.
            if (isPlaying()) {
                mediaPlayer.pause();
                paused = true;
                playButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton();
    }

    /**
     * Shows the stop icon while playing and the play icon otherwise, so it must run after every
     * state change.
     */
    public void updatePlayButton() {
        boolean playing = false;
        try {
            playing = isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playing) {
            playButton.setImageDrawable(getResources().getDrawable(AppResources.Drawable.dk_edit_icon_stop));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(AppResources.Drawable.dk_edit_icon_play));
        }
    }

    /**
     * Cancels the timer, clears playRequested, stops and frees the player and returns the seek bar
     * to startOffset. The Surface is kept for the next player.
     */
    public void release() {
        paused = false;
        try {
            if (mediaPlayer != null) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                playRequested = false;
                try {
                    // stop throws IllegalStateException in some player states, such as before
                    // preparation, so the failure is caught and teardown continues.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Detaching the surface before release leaves previewSurface free for the next
                // player to use.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
                setProgress(startOffset);
                playButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton();

    }


    /**
     * Parks playback paused at startOffset and stops the progress timer. Called on completion and
     * when the position passes endOffset.
     */
    public void resetToStart() {
        try {
            LogUtils.debug("SimplePlayerView", " resetToFirst ");
            if (mediaPlayer != null) {
                paused = true;
                if (progressTimer != null) {
                    // The timer is cancelled first, so no later tick moves the seek bar away from
                    // startOffset.
                    progressTimer.cancel();
                }
                seekTo(startOffset);
                mediaPlayer.pause();
                setProgress(this.startOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton();

    }

    /**
     * Seeks are ignored without a player. An IllegalStateException from a player in the wrong
     * state is caught and logged.
     */
    private void seekTo(int offset) {
        if (mediaPlayer != null) {
            try {
                LogUtils.debug("SimplePlayerView", " seekTo "+offset);
                mediaPlayer.seekTo(offset);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the timer thread, so UI changes are posted. For example, with endOffset 5000 a
     * position of 5020 posts resetToStart. A position of 3400 gives second 3, which updates the
     * label if the previous value differed, and then moves the seek bar to 3400.
     */
    private void setProgress(final int position) {
        LogUtils.debug("SimplePlayerView", " Progress ="+position);
        if (endOffset != -1 && position > endOffset) {
            post(new Runnable() {
                @Override
                public void run() {
                    resetToStart();
                }
            });
        } else {
            int second = position / 1000;
            // A label with zero width has not been laid out yet, so the text update is skipped.
            if (currentTimeText != null && lastSecond != second && currentTimeText.getWidth() != 0) {
                lastSecond = second;
                currentTimeText.post(new Runnable() {
                    @Override
                    public void run() {
                        currentTimeText.setText(DateUtils.formatDuration(position,false));
                    }
                });
            }
            seekBar.setProgress(position);
        }
    }
}
