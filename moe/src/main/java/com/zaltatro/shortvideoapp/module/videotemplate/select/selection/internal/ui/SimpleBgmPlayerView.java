/*
 * Plays one video source inside a FrameLayout through a BeatDemoPlayer bound to an SVPlayerView,
 * with a play button, seek bar, elapsed and total labels, first-frame image, spinner and retry
 * view. Call prepare or setDataSource first. The player then reports numeric states to
 * onStateChanged, which posts to the UI thread and drives readiness, progress polling, error
 * display and the reset at the end. Positions are in milliseconds, and the bar shows position
 * minus startOffset. Play, pause and seek are mirrored over EventBus so a separate music player
 * can follow.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.player.ui.SVResizeImageView;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BasePlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BeatDemoPlayer;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.greenrobot.event.EventBus;

public class SimpleBgmPlayerView extends FrameLayout implements BasePlayer.StateListener
{
    private SVPlayerView playerView;

    private BasePlayer<String, SVPlayerView> player;

    private SeekBar seekBar;
    private ImageView playButton;
    private TextView durationView;

    /**
     * True while the user drags the bar, so state 9 posts no progress update and the thumb isn't
     * pulled from under the finger. State 8 and prepare clear it.
     */
    private boolean seeking = false;

    private String dataPath;
    /**
     * Screen width and height, used to decode the first-frame image at half size and to fit it.
     */
    int[] screenSize = DisplayUtils.getScreenSize(AppFacade.getApplication());
    private SVResizeImageView firstFrame;
    private TextView curDurationView;
    private View smallLoading;
    private View retryView;

    private BasePlayer.StateListener stateListener;

    /**
     * Playback window in player milliseconds. The seek bar shows position minus startOffset, and
     * an endOffset of -1 turns off the end check in progressUpdater.
     */
    private int startOffset;
    private int endOffset = -1;

    /**
     * Added to the bar progress in every MaterialPreviewAudioSeekEvent. It is independent of
     * startOffset and is set only through setBgmDataSource.
     */
    private int sourceStartTime;


    int lastSecond = 0;

    public SimpleBgmPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimpleBgmPlayerView(Context context)
    {
        this(context, null);
    }

    public SimpleBgmPlayerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, so every child lookup below relies on that layout's ids.
     * The play button and the video surface both toggle playback.
     */
    private void init(Context context)
    {
        inflate(context, ShortVideoRes.LayoutRes.dk_bgm_player_layout, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView = (SVPlayerView) findViewById(ShortVideoRes.Layout2.sfv);

        firstFrame = (SVResizeImageView) findViewById(ShortVideoRes.Layout2.iv_first_frame);
        seekBar = (SeekBar) findViewById(ShortVideoRes.Layout2.seek_bar);
        playButton = (ImageView) findViewById(ShortVideoRes.Layout2.iv_play_button);
        durationView = (TextView) findViewById(ShortVideoRes.Layout2.tv_duration);

        smallLoading = findViewById(ShortVideoRes.Layout2.sv_small_loading);
        retryView = findViewById(ShortVideoRes.Layout2.ll_retry);

        curDurationView = (TextView) findViewById(ShortVideoRes.Layout2.tv_cur_duration);

        playButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                togglePlay();
            }
        });
        playerView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                togglePlay();
            }
        });
        // The player exists from construction on; prepare later gives it a source and makes this
        // view its state listener.
        player = new BeatDemoPlayer(playerView);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                LogUtils.debug("SimplePlayerView", "SeekBarChange onProgressChanged " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                seeking = true;
            }

            // Bar progress is relative, so startOffset is added back for the player, while the
            // music event uses sourceStartTime. For example, startOffset 2000, sourceStartTime 500
            // and progress 1500 seek the video to 3500 and post 2000. Clearing completed lets
            // state 9 resume progress updates after a finished run.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (player != null) {
                    int progress = seekBar.getProgress();
                    completed = false;
                    seekTo(startOffset + progress);
                    postSeekEvent(progress);
                    LogUtils.debug("SimplePlayerView", "SeekBarChange onStopTrackingTouch " + progress);
                }
            }
        });
    }

    /**
     * Does nothing until state 3 has set ready. The pause branch posts the stop event itself,
     * while play posts the start event.
     */
    private void togglePlay()
    {
        if (!isNotReady()) {
            if (!isPlayingNow()) {
                play();
            } else {
                pausePlayer();
                EventBus.getDefault().post(new MaterialPreviewAudioEvent(false));
            }
        }
    }

    /**
     * d is an absolute player position, and the bar and label get d minus startOffset. An
     * IllegalStateException from the player is only printed, and the bar and label stay unchanged.
     */
    private void seekTo(int d)
    {
        try {
            if (player != null) {
                this.player.seekTo(d);
                seekBar.setProgress(d - startOffset);
                updateDurationText(d);
                LogUtils.debug("SimplePlayerView", " seekTo " + d);

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void postSeekEvent(int progress)
    {
        EventBus.getDefault().post(new MaterialPreviewAudioSeekEvent(sourceStartTime + progress));
    }

    /**
     * Posts a text update only when the whole second changes and the label has been laid out with
     * a nonzero width. For example, startOffset 1000 and d 3350 give offset 2350 and second 2, and
     * the label shows 2550 ms, the same 200 ms that setDuration adds.
     */
    private void updateDurationText(int d)
    {
        final int offset = d - startOffset;
        int second = offset / 1000;
        if (curDurationView != null && lastSecond != second && curDurationView.getWidth() != 0) {
            lastSecond = second;
            curDurationView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (curDurationView != null) {
                        int duration = offset + 200;
                        curDurationView.setText(DateUtils.formatDuration(duration, false));
                    }
                }
            });
        }
    }

    /**
     * Any exception from the player counts as not playing.
     */
    public boolean isPlayingNow()
    {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Clears seeking and registers this view for state callbacks before loading, so the states
     * from this load reach onStateChanged. Playback still needs play, which calls setAlive(true)
     * after prepare has set it false.
     */
    public void prepare(String dataSource, int startOffset, int endOffset)
    {
        this.dataPath = dataSource;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        seeking = false;
        player.setEnabled(true);
        player.setStateListener(this);
        player.setAlive(false);
        loadSource();

    }

    public void setBgmDataSource(final int start)
    {
        sourceStartTime = start;
    }

    public void setDataSource(String dataSource)
    {
        prepare(dataSource, 0, -1);
    }

    /**
     * The URL is stored as the image tag, so a callback for an earlier URL that arrives after
     * another call is ignored. The bitmap is decoded at half screen size and applied on the UI
     * thread. An empty URL goes to DraweeImageLoader with the empty-background placeholder.
     */
    public void setUpFirstFrame(String url)
    {
        if (firstFrame != null) {
            if (!TextUtils.isEmpty(url)) {
                ImageSize imageSize = new ImageSize(screenSize[0] / 2, screenSize[1] / 2);
                firstFrame.setTag(url);
                AppFacade.getCacheManager().displayImageSized(url, firstFrame,
                        imageSize.getWidth(), imageSize.getHeight(), ShortVideoRes.Drawable2.fx_pub_empty_background, new SimpleImageLoadListener()
                        {
                            @Override
                            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage)
                            {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                firstFrame.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (firstFrame != null && firstFrame.getTag() != null && firstFrame.getTag().equals(imageUri)) {
                                            firstFrame.setVideoSize(4, screenSize[0], screenSize[1],
                                                    loadedImage.getWidth(), loadedImage.getHeight());
                                            firstFrame.setImageBitmap(loadedImage);
                                        }
                                    }
                                });


                            }
                        });
            } else {
                DraweeImageLoader.loadUrl(firstFrame, url, ShortVideoRes.Drawable2.fx_pub_empty_background, false);

            }
        }
    }

    /**
     * Skips the post when isShown already matches the request. INVISIBLE keeps the image's layout
     * space.
     */
    public void setFirstFrameVisible(final boolean isShow)
    {
        if (firstFrame != null && firstFrame.isShown() != isShow) {
            firstFrame.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (firstFrame != null) {
                        firstFrame.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });
        }
    }

    public SVPlayerView getPlayerView()
    {
        return playerView;
    }

    /**
     * The bar's maximum is the raw duration, while the label adds 200 ms and has a one-second
     * floor: 650 shows as 1000 ms and 2900 as 3100 ms. Nothing changes when durationView is
     * missing, the bar included.
     */
    public void setDuration(long duration)
    {
        if (durationView != null) {
            this.durationMs = duration;
            seekBar.setMax((int) duration);
            duration += 200;
            if (duration < 1000) {//时长增加200毫秒  低于1秒显示一秒
                duration = 1000;
            }
            durationView.setText(DateUtils.formatDuration(duration, false));
        }
    }

    private synchronized void loadSource()
    {
        player.setSource(dataPath);
        player.prepare();
    }

    /**
     * Tells the music to jump to sourceStartTime, the point that matches bar progress 0, then
     * plays; the retry view calls this.
     */
    public void restartPlay()
    {
        EventBus.getDefault().post(new MaterialPreviewAudioSeekEvent(sourceStartTime));
        play();
    }

    public void pause()
    {
        pausePlayer();
    }

    /**
     * Returns before touching the icon when already playing; otherwise the icon shows playing even
     * if play threw. The start event goes out only when ready, and state 10 posts it again under
     * the same condition.
     */
    private void play()
    {
        completed = false;
        try {
            if (player == null || isPlayingNow()) {
                return;
            }
            player.setAlive(true);
            player.play();
            if (ready) {
                EventBus.getDefault().post(new MaterialPreviewAudioEvent(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayIcon(true);
    }

    /**
     * The icon switches to play even when nothing was playing or when pause threw.
     */
    private void pausePlayer()
    {
        try {
            if (isPlayingNow()) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayIcon(false);
    }

    public void updatePlayIcon(boolean isPlay)
    {
        if (playButton != null) {
            if (isPlay) {
                playButton.setImageDrawable(getResources().getDrawable(ShortVideoRes.Drawable2.dk_edit_icon_stop));
            } else {
                playButton.setImageDrawable(getResources().getDrawable(ShortVideoRes.Drawable2.dk_edit_icon_play));
            }
        }
    }

    /**
     * Moves the bar and label back to progress 0 after stopping; release and the error state both
     * call this.
     */
    public void stopPlayback()
    {
        try {
            if (player != null) {
                player.setAlive(false);
                player.stop();
                setProgress(startOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayIcon(false);
    }


    /**
     * Set when state 7 arrives, and while it is set state 9 queues no progress update. play and a
     * finished drag clear it.
     */
    boolean completed = false;

    /**
     * 完成
     */
    public void resetToFirst()
    {
        // Shared end-of-playback path, reached from progressUpdater at endOffset and from state 7.
        // The video returns to startOffset and is paused, the bar goes to 0, and the music is sent
        // to sourceStartTime and paused.
        LogUtils.debug("SimplePlayerView", " resetToFirst ");

        seekTo(startOffset);
        player.pause();
        setProgress(startOffset);

        EventBus.getDefault().post(new MaterialPreviewAudioSeekEvent(sourceStartTime));
        EventBus.getDefault().post(new MaterialPreviewAudioEvent(false));
        updatePlayIcon(false);
    }

    private void setProgress(int d)
    {
        int progress = d - startOffset;
        LogUtils.debug("SimplePlayerView", " Progress =" + d + "  d =" + progress);
        updateDurationText(d);
        seekBar.setProgress(progress);
    }

    /**
     * Runs once per post, from states 5 and 9, so progress follows player callbacks rather than a
     * timer. A position before startOffset is clamped to it. For example, with startOffset 1000
     * and endOffset 5000, position 400 shows bar 0 and position 5020 calls resetToFirst.
     */
    Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            int progress = 0;
            if (player != null) {
                progress = ((int) player.getPosition());
            }
            if (progress < startOffset) {
                progress = startOffset;
            }
            LogUtils.debug("STATE_RENDER_UPDATE " + progress);
            // an end offset of -1 means play to the end
            if (endOffset >= 0 && progress >= endOffset) {
                resetToFirst();
            } else {
                setProgress(progress);
            }


        }
    };

    private long durationMs;
    /**
     * Set by state 3 and cleared by state 1; togglePlay and the start events depend on it.
     */
    private boolean ready;

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The pending updater is removed before release so that it can't run against a released
        // player.
        removeCallbacks(progressUpdater);
        release();
    }

    private void release()
    {
        stopPlayback();
        if (player != null) {
            player.release();
        }

    }

    public boolean isNotReady()
    {
        return !ready;
    }

    /**
     * Only posts to this view's queue, so all the UI work below runs on the UI thread in arrival
     * order; it always returns false.
     */
    @Override
    public boolean onStateChanged(final int state)
    {
        LogUtils.debug("onStateChange  --> " + state);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
                switch (state)
                {
                    // Shows the first frame and the spinner, and blocks togglePlay until state 3.
                    case 1:
                        setFirstFrameVisible(true);
                        ready = false;
                        smallLoading.setVisibility(View.VISIBLE);

                        break;
                    // From here togglePlay works; the player is moved to startOffset, and the
                    // loading and retry views are hidden.
                    case 3:
                        ready = true;
                        seekTo(startOffset);
                        if (playerView != null) {
                            playerView.setVolume(-5);
                        }
                        smallLoading.setVisibility(View.INVISIBLE);
                        retryView.setVisibility(View.INVISIBLE);
                        break;
                    // Stops the music, shows a retry view that calls restartPlay, shows a toast
                    // and stops playback, which resets the bar to 0.
                    case 4:
                        EventBus.getDefault().post(new MaterialPreviewAudioEvent(false));
                        smallLoading.setVisibility(View.INVISIBLE);
                        retryView.setVisibility(View.VISIBLE);
                        retryView.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                restartPlay();
                            }
                        });

                        CustomToast.makeToast(AppFacade.getApplication(), "不支持该视频播放~");
                        stopPlayback();
                        break;
                    case 5:
                        setFirstFrameVisible(false);
                        post(progressUpdater);
                        break;
                    case 7://put him to first frame
                        completed = true;
                        // Removes any queued update first so it can't overwrite the reset.
                        // resetToFirst is posted again, so it runs after the work already queued.
                        removeCallbacks(progressUpdater);
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                resetToFirst();
                            }
                        });
                        break;
                    case 8:
                        seeking = false;
                        break;
                    case 9:
                        // A progress update is queued only when the user isn't dragging, the
                        // player is playing and the run isn't completed.
                        if (!seeking && isPlayingNow() && !completed) {
                            post(progressUpdater);
                        }
                        break;
                    case 10:
                        LogUtils.debug("STATE_START_PLAY " + player.toString());
                        if (ready) {
                            EventBus.getDefault().post(new MaterialPreviewAudioEvent(true));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return false;
    }


}
