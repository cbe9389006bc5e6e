/*
 * A video player view that plays a source between a start offset and an optional end offset, with
 * a play/pause toggle, a seek bar and elapsed/total time labels. prepare() stores the offsets and
 * hands the source to a BeatDemoPlayer, whose state callbacks in onStateChanged drive everything
 * after that. Those callbacks seek to the start, apply the volume, post progressUpdater to move
 * the seek bar, and rewind on completion. Seek-bar progress and the elapsed label are always
 * relative to startOffset. Detaching the view stops and releases the player.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.player.helper.VideoViewResizer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BasePlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BeatDemoPlayer;
import com.zaltatro.svplayer.api.SVPlayerView;

public class SimplePlayerView extends FrameLayout implements BasePlayer.StateListener {

    /**
     * Created once in initViews and used by every playback method; released in
     * onDetachedFromWindow.
     */
    private BasePlayer<String,SVPlayerView> player;
    private SVPlayerView playerView;
    private ImageView playButton;
    private TextView playWord;
    private TextView totalDurationView;
    private TextView curDurationView;
    private String dataSource;
    private SeekBar seekBar;

    //seek position
    private int startOffset;
    /**
     * A negative value means the source has no end point, and progressUpdater then never rewinds
     * on its own.
     */
    private int endOffset = -1;//以endOffset为资源终点
    private long durationMs;
    /**
     * Only stored by setVolume; it reaches the player view when onStateChanged handles state 3, so
     * it must be set before prepare() to take effect.
     */
    private int volume = 0;

    /**
     * True from the start of a seek-bar drag until onStateChanged sees state 8; while true, state
     * 9 callbacks do not move the seek bar.
     */
    private boolean seeking = false;

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SimplePlayerView(Context context) {
        this(context,null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both the play button and the video surface toggle between play and pause, so a tap anywhere
     * on the video has the same effect as the button.
     */
    private void initViews(Context context) {
        inflate(context, ShortVideoRes.LayoutRes.dk_simple_player_layout,this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        playerView = (SVPlayerView) findViewById(ShortVideoRes.Layout2.sfv);
        seekBar = (SeekBar) findViewById(ShortVideoRes.Layout2.seek_bar);
        playButton = (ImageView) findViewById(ShortVideoRes.Layout2.iv_play_button);
        playWord = (TextView) findViewById(com.zaltatro.res.R.id.iv_play_button_word);
        totalDurationView = (TextView) findViewById(ShortVideoRes.Layout2.tv_duration);
        curDurationView =(TextView) findViewById(ShortVideoRes.Layout2.tv_cur_duration);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPlaying()){
                    play();
                }else {
                    pause();
                }
            }
        });
        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPlaying()){
                    play();
                }else {
                    pause();
                }
            }
        });

        player = new BeatDemoPlayer(playerView);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.debug(TAG,"SeekBarChange onProgressChanged " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops render-state updates from overwriting the thumb while the user drags it.
                seeking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(player != null) {
                    int seekBarProgress = seekBar.getProgress();
                    // Cleared so that state 9 callbacks update progress again after a seek made
                    // following completion.
                    completed = false;
                    // Progress is relative, so the player position is startOffset plus progress;
                    // for example, startOffset 2000 and progress 1500 seek to 3500 ms.
                    seekTo(startOffset +seekBarProgress);
                    LogUtils.debug(TAG, "SeekBarChange onStopTrackingTouch " + seekBarProgress);
                }
            }
        });
    }

    /**
     * Takes an absolute player position, converts it back to relative seek-bar progress, and
     * refreshes the elapsed label; an IllegalStateException from the player is printed and the UI
     * is left unchanged.
     */
    private void seekTo(int seekPosition) {
        if(player != null){
            try {
                player.seekTo(seekPosition);
                seekBar.setProgress(seekPosition-startOffset);
                updateDurationText(seekPosition);
                LogUtils.debug(TAG," seekTo "+seekPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    private static final String TAG = "SimplePlayerView";


    /**
     * The whole second last written to the elapsed label, used to skip redundant text updates.
     */
    int lastSecond = 0;
    /**
     * Works from the position relative to startOffset. With startOffset 2000 and duration 4500, d
     * is 2500 and i is 2, so the label changes only when i differs from lastSecond.
     */
    private void updateDurationText(final int duration) {
        final int d = duration - startOffset;
        int i = d / 1000;
        if(curDurationView != null && lastSecond!=i) {
            // When the label has not been laid out yet, lastSecond is left unchanged, so the same
            // second is tried again on the next call.
            if (curDurationView.getWidth() != 0) {
                lastSecond = i;
                curDurationView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The label shows d plus 200 ms; for example, 2500 is formatted as 2700.
                        if (curDurationView != null)
                            curDurationView.setText(DateUtils.formatDuration(d + 200, false));
                    }
                });
            }
        }
    }

    /**
     * Returns false when there is no player or when the player throws, so callers never see an
     * exception.
     */
    public boolean isPlaying(){
        boolean isPlay = false;
        try {
            if(player != null && player.isPlaying()){
                isPlay = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isPlay;
    }

    /**
     * Must run before play(). setAlive(false) marks this as a plain load, so the state 3 handler
     * plays and pauses once instead of leaving playback running. Seeking state is cleared here
     * because a drag may have been interrupted.
     */
    public void prepare(String dataSource, int startOffset, int endOffset){
        this.dataSource = dataSource;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        seeking = false;
        player.setEnabled(true);
        player.setStateListener(this);
        player.setAlive(false);

        loadSource();
    }

    /**
     * Plays the whole source, with start 0 and no end point.
     */
    public void setDataSource(String dataSource){
        prepare(dataSource,0,-1);
    }

    /**
     * For 90 or 270 degree rotation, width and height are swapped before fitting; for example, a
     * 1920x1080 video rotated 90 is fitted as 1080x1920 against the physical screen size.
     */
    public void setVideoLayout(double rotation, int videoWidth, int videoHeight) {
        int[] physicalSS = DisplayUtils.getPhysicalScreenSize(AppFacade.getApplication());
        int w = videoWidth;
        int h = videoHeight;
        if(rotation == 90.0 || rotation == 270.0){
            w = videoHeight;
            h = videoWidth;
        }
        VideoViewResizer videoViewResizer = new VideoViewResizer();
        videoViewResizer.applyFitMode(playerView, 1, physicalSS[0], physicalSS[1], w,h);
    }

    public SVPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The seek-bar maximum is the raw duration. The label adds 200 ms and shows at least 1000 ms:
     * 350 becomes 1000, and 2900 becomes 3100. Nothing happens when the total-duration label is
     * missing.
     */
    public void setDuration(long durationMs) {
        if(totalDurationView != null){
            this.durationMs = durationMs;
            seekBar.setMax((int) durationMs);
            if ((durationMs += 200) < 1000) durationMs = 1000;
            totalDurationView.setText(DateUtils.formatDuration(durationMs,false));
        }
    }


    /**
     * Only sets the source and asks the player to prepare; the rest happens in onStateChanged.
     */
    private synchronized void loadSource() {
        player.setSource(dataSource);

        player.prepare();
    }

    public void play(){
        startPlayback();
    }

    /**
     * Does nothing if playback is already running, but the button is still set to its playing look
     * in every case.
     */
    public void startPlayback() {
        completed = false;
        try {
            if(player == null || isPlaying()){
                return;
            }
            // Marks the player as alive so that a later state 3 callback does not pause it again.
            player.setAlive(true);
            player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton(true);
    }

    /**
     * The button is switched to its paused look even if the player was not playing.
     */
    public void pause(){
        try {
            if (isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton(false);
    }

    public void updatePlayButton(boolean isPlaying){
        if(playButton != null){
            if(isPlaying){
                playButton.setImageDrawable(getResources().getDrawable(ShortVideoRes.Drawable2.dk_edit_icon_stop));
            }else {
                playButton.setImageDrawable(getResources().getDrawable(ShortVideoRes.Drawable2.dk_edit_icon_play));
            }
            playWord.setText(isPlaying ? com.zaltatro.res.R.string.sv_record_pause : com.zaltatro.res.R.string.sv_record_play);
        }
    }

    /**
     * Clears the alive flag and moves the seek bar and label back to startOffset.
     */
    public void stop() {
        try {
            if (player != null) {
                player.setAlive(false);
                player.stop();
                setProgress(startOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePlayButton(false);
    }

    /**
     * Seeks to the start offset, pauses, and resets progress and the button. It is used both at
     * completion and when playback passes endOffset.
     */
    public void resetToFirst(){
        LogUtils.debug(TAG," resetToFirst ");
        seekTo(startOffset);
        player.pause();
        this.setProgress(startOffset);
        updatePlayButton(false);
    }

    /**
     * Runs once per post; it is posted by the state 5 and state 9 callbacks rather than
     * rescheduling itself.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int curPlayPosition = 0;
            if(player != null){
                curPlayPosition = (int) player.getPosition();
            }
            // Positions before the start offset are clamped so the relative progress never goes
            // negative.
            if(curPlayPosition < startOffset){
                curPlayPosition = startOffset;
            }
            LogUtils.debug("STATE_RENDER_UPDATE "+curPlayPosition);
            // endOffset < 0 表示没有终点
            if(endOffset < 0 || curPlayPosition < endOffset ) {
                setProgress(curPlayPosition);
            }else{
                resetToFirst();
            }
        }
    };


    /**
     * Takes an absolute position; with startOffset 2000 and position 5000, the seek bar shows
     * 3000.
     */
    private void setProgress(int durationMs) {
        final int d = durationMs - startOffset;
        LogUtils.debug(TAG," Progress ="+durationMs+"  d ="+d);
        updateDurationText(durationMs);
        seekBar.setProgress(d);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed first so that a pending update cannot touch the view after the player is
        // released.
        removeCallbacks(progressUpdater);
        releasePlayer();
    }


    /**
     * stop() runs before release() so the UI is reset while the player still exists.
     */
    private void releasePlayer() {
        stop();
        if(player!=null){
            player.release();
        }
    }


    /**
     * Always returns false. The seek-bar and label changes are posted to the view's thread.
     */
    @Override
    public boolean onStateChanged(int state) {
        LogUtils.debug("onStateChange  --> "+state);
        switch (state){
            case 3:{
                // Applies the start offset and stored volume each time this state arrives.
                seekTo(startOffset);
                if(playerView != null){
                    playerView.setVolume(volume);
                }
                // Runs only when startPlayback has not marked the player alive, so a plain
                // prepare() ends up paused.
                if(!player.isAlive()) {
                    player.play();
                    player.pause();
                }
                break;
            }
            case 5:{
                post(progressUpdater);
                break;
            }
            case 9:
                // Progress updates are skipped while dragging, while paused and after completion.
                if(!seeking && isPlaying() &&!completed) {
                    post(progressUpdater);
                }
                break;
            case 7:
                // Stops further progress posts until completed is cleared by startPlayback or a
                // seek.
                completed = true;
                removeCallbacks(progressUpdater);
                post(new Runnable() {
                    @Override
                    public void run() {
                        resetToFirst();
                    }
                });
                break;
            case 8:
                // Ends the drag state set in onStartTrackingTouch.
                seeking = false;
                break;
            case 4:{
                CustomToast.makeToast(AppFacade.getApplication(), "不支持该视频播放~");
                // stop() is posted rather than called directly, so it runs on the view's thread
                // after this callback returns.
                SimplePlayerView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
                break;
            }
        }
        return false;
    }


    /**
     * Set in the state 7 callback and cleared by startPlayback and by seek-bar releases.
     */
    boolean completed = false;

    /**
     * Takes effect at the next state 3 callback, not immediately.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
