/*
 * Shows a song bar with the song name, elapsed and total time, a seek bar and a play or loading
 * indicator, and passes the user's actions to an AudioSelectPresenter. The presenter pushes state
 * back through showAudio, showProgress and showPosition. While the user drags the seek bar,
 * position pushes are ignored, and the final position goes to presenter.seekTo when the finger
 * lifts. Touches near the seek bar anywhere on the bar layout are redirected into the seek bar.
 * setPresenter must run before attachView, because attachView calls the presenter.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.svmontage.R;
import com.zaltatro.svmontage.material.contract.AudioSelectContract;

public class MaterialAudioBarDelegate extends BaseView implements View.OnClickListener, AudioSelectContract.AudioSelectView {

    private View audioBarView;
    private TextView songNameView;
    private TextView playTimeView;
    private SeekBar seekBar;
    private View loadingView;
    private ImageView playButton;
    /**
     * True from the start to the end of a seek-bar drag; showPosition leaves the label and thumb
     * alone while it is set.
     */
    private boolean userSeeking;
    private boolean seekPending;
    /**
     * Total-time label, filled on first use by getDurationText and reused after that.
     */
    private String durationText;

    private String tag = "MaterialAudioBarDelegate";
    private AudioSelectContract.AudioSelectPresenter presenter;
    public MaterialAudioBarDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // audioBarView must be found before bindViews, which installs the touch listener on it.
        audioBarView = view.findViewById(R.id.rl_audio_bar);
        bindViews(view);
        presenter.release();
    }

    private void bindViews(View view){
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        playButton = (ImageView) view.findViewById(R.id.iv_play_btn);
        loadingView = view.findViewById(R.id.sv_small_loading);
        songNameView = (TextView) view.findViewById(R.id.tv_song_name);
        playTimeView = (TextView) view.findViewById(R.id.tv_song_play_time);
        playButton.setOnClickListener(this);
        // Touches near the seek bar are forwarded to it, clamped to its horizontal bounds
        audioBarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                seekBar.getHitRect(seekRect);
                boolean ret = false;
                // Accepts touches from 500 px above the seek bar to 500 px below it. A copy of the
                // event is placed at the bar's vertical centre with x clamped; for example, with
                // left 40 and width 600, a touch at x 20 becomes 0 and a touch at x 700 becomes
                // 600.
                if (event.getY() >= (seekRect.top - 500) && event.getY() <= (seekRect.bottom + 500)) {
                    float y = seekRect.top + (seekRect.height() / 2);
                    float x = event.getX() - seekRect.left;
                    if (x < 0)
                        x = 0;
                    else if (x > seekRect.width())
                        x = seekRect.width();
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                    ret = seekBar.onTouchEvent(me);
                } else {
                    // Outside that band false is returned, so the bar layout does not consume the
                    // touch.
                    ret = false;
                }
                return ret;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.debug(tag, "SeekBarChange onProgressChanged " + progress);
                // Runs for user drags and for setProgress calls alike, so the time label follows
                // the thumb during a drag even though showPosition is skipped then.
                String duration = DateUtils.formatDuration(progress, false);
                playTimeView.setText(duration + " / " + getDurationText());
                MaterialAudioBarDelegate.this.seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only once the finger lifts, using the bar's final progress.
                int progress = seekBar.getProgress();
                seekPending = false;
                userSeeking = false;
                seekTo(progress);
                LogUtils.debug(tag, "SeekBarChange onStopTrackingTouch " + progress);
            }
        });
    }

    private void seekTo(int seekPosition) {
        presenter.seekTo(seekPosition);
    }

    @Override
    public void showAudio(AudioEntity audioEntity) {
        songNameView.setText(StringUtils2.nullToEmpty(audioEntity.audio_name));
        String duration = DateUtils.formatDuration(0L, false);
        playTimeView.setText(duration + " / " + getDurationText());
        // The bar's maximum is playDurationMs, and showPosition feeds it positions in ms.
        seekBar.setMax(audioEntity.playDurationMs);
    }

    private String getDurationText() {
        // Formatted once from presenter.getPosition(); later calls return that first text
        // unchanged.
        if (durationText == null) {
            durationText = DateUtils.formatDuration(presenter.getPosition(), false);
        }
        return durationText;
    }

    @Override
    public void showProgress(int state, int progess) {
        // Only states 1 to 3 change the UI; any other value leaves the button and loading view as
        // they are.
        if (state == 1) {
            playButton.setImageResource(R.drawable.dk_ccsc_icon_stop);
            playButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            playButton.setImageResource(R.drawable.dk_ccsc_icon_play);
            playButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else if (state == 3) {
            playButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPosition(long playPositionMs) {
        if (!userSeeking) {
            String duration = DateUtils.formatDuration(playPositionMs, false);
            playTimeView.setText(duration + " / " + getDurationText());
            seekBar.setProgress((int) playPositionMs);
        }

    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (AudioSelectContract.AudioSelectPresenter)presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton){
            presenter.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the presenter reports playback, so leaving the screen does not keep
        // audio running.
        if (presenter.isPlaying())
            presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
        presenter.play();
    }
}
