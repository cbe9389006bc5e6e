/*
 * Lets the user choose a clip range on a ClipView scale for audio that has no lyrics. refreshUi
 * prepares the audio source and registers this object for progress updates. When the player is
 * prepared, onPrepared seeks to the start and plays, then sizes the clip view from the player's
 * duration, capped by clampDuration. Scroll-state changes, a delayed first call and time-limit
 * events all go through onClipScrolled. It converts the view's start position to milliseconds,
 * stores startPosition and endPosition, updates both texts and reports the range. Playback
 * progress and play state are mirrored in the clip view and the play button.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cutmuisc.event.CutMusicTimeLimitEvent;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.ClipProgressListener;
import com.zaltatro.shortvideoapp.module.ugc.OnClipChangedListener;

import java.io.IOException;
import java.util.Locale;

/**
 * Panel that drives clipping through a scrollable ClipView and receives playback progress as a
 * ClipProgressListener.
 */
public class SvCutMusicWithoutLyricDelegate extends CutMusicView implements ClipProgressListener {
    private ClipView clipView;
    private TextView durationTv;
    private ImageView playerIv;
    private TextView choseTv;
    /**
     * The cap computed by the last clampDuration call, never below 15000 ms.
     */
    private long clipDurationMs;
    /**
     * Set from CutMusicTimeLimitEvent; null until one arrives.
     */
    private SvRecordTimeLimit timeLimit;

    public SvCutMusicWithoutLyricDelegate(Activity activity, AudioEntity audioEntity, int source) {
        super(activity, audioEntity, source);
    }

    public SvCutMusicWithoutLyricDelegate(Activity activity, RecordSession recordSession) {
        super(activity, recordSession);
    }

    @Override
    protected void initView(View parent) {
        ViewStub stubView = (ViewStub) parent.findViewById(AppResources.id.sv_without_lyric_vs);
        if (stubView != null) {
            panelView = stubView.inflate();
        } else {
            panelView = parent.findViewById(AppResources.id.sv_without_lyric);
        }
        panelView.setVisibility(View.VISIBLE);
        clipView = (ClipView) panelView.findViewById(AppResources.id.sv_scv);
        clipView.setNormalColor(AppResources.color.fx_white_70);
        clipView.setNeedDrawProgress(true);
        durationTv = (TextView) panelView.findViewById(AppResources.id.sv_duration_tv);
        choseTv = (TextView) panelView.findViewById(AppResources.id.pub_chose_tv);
        playerIv = (ImageView) panelView.findViewById(AppResources.id.sv_player_iv);
        playerIv.setOnClickListener(this);
        clipView.setOnScrollStateChangedListener(new ClipView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(@ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
                FanxingLogger.debug("SvCutMusicWithoutLyricDelegate", "onScrollStateChanged: " + scrollState);
                onClipScrolled(scrollState);
            }


        });
    }

    @Override
    protected void refreshUi() {
        //准备音源
        prepareAudio(data);
        // Registered after preparation begins; onDestroy clears it along with the clip listener.
        setProgressListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setProgressListener(null);
        setClipListener(null);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Seek and playback start before the clip view is sized from the same player.
        seekToStart();
        startPlayback();
        setupClipView(mp);
    }

    @Override
    protected void onPlaybackUpdate() {
        if (playerIv != null) {
            playerIv.setImageResource(isPlaying() ? AppResources.drawable.fx_star_stop_btn : AppResources.drawable.fx_player_player_btn);
        }
    }

    private void prepareAudio(AudioEntity ugcMediaEntity) {
        if (ugcMediaEntity != null) {
            //准备音源
            try {
                prepareSource(data.path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupClipView(final MediaPlayer mp) {
        // Deferred to the view's message queue.
        clipView.post(new Runnable() {
            @Override
            public void run() {
                int videoDuration = mp.getDuration();
                int clipDur = videoDuration;
                // For source 4 the edges cannot be dragged, and the window maximum is
                // getCutMaxLimit instead of the full duration.
                if (source == 4) {
                    clipView.setEnableBoardClip(false);//本地拍视频裁剪器无法滑到左右边缘
                    clipDur = getCutMaxLimit();//视频需要裁剪到规定的最大时长
                }
                if (getData() != null) {
                    // Stored so a later time-limit event can re-clamp the maximum without the
                    // player.
                    getData().playDurationMs = videoDuration;
                }
                clipView.setVideoDuration(videoDuration);
                //此处最大时长需要传入最大时长
                clipView.setMaxDuration((int) clampDuration(clipDur));
                clipView.setStartMs(data.start);
                float totalWith = clipView.getScaleCounts() * clipView.getScaleWidth();
                FanxingLogger.debug("SvCutMusicWithoutLyricDelegate", "totalWith: " + totalWith);
                // After 100 ms the initial range is reported as if scrolling had gone idle (state
                // 0).
                clipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClipScrolled(0);
                    }
                }, 100);
            }
        });
    }


    /**
     * The cap is the event's maximum, or getCutMaxLimit when no event has arrived, and is raised
     * to at least 15000 ms. The result is the smaller of duration and cap. For example, duration
     * 8000 returns 8000, and duration 60000 with a 30000 cap returns 30000.
     */
    private long clampDuration(long duration) {
        if (timeLimit != null) {
            clipDurationMs = timeLimit.getMaxMs();
        } else {
            clipDurationMs = getCutMaxLimit();
        }
        if (clipDurationMs < 15 * 1000) {
            clipDurationMs = 15 * 1000;
        }
        if (duration < clipDurationMs) {
            return duration;
        }
        return clipDurationMs;
    }

    private void onClipScrolled(@ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {

        float mClippedDuration = clipView.getClippingDuration();

        FanxingLogger.debug("SvCutMusicWithoutLyricDelegate", "onScrollStateChanged: mClippedDuration=" + mClippedDuration);

        int offsetX = 0;

        // Converts the start offset in pixels to ms: position times seconds per scale step times
        // 1000, divided by the step width in pixels. For example, 150 px × 1 s × 1000 / 30 px =
        // 5000 ms.
        float tempStart = (offsetX + clipView.getStartPosition()) * (clipView.getScaleDuration()) * 1000.0f / clipView.getScaleWidth();

        FanxingLogger.debug("dev", "mClippingView.getStartPosition() = " + clipView.getStartPosition() + "  mClippingView.getScaleDuration() = " + clipView.getScaleDuration());
        int mStartTime = Math.round(tempStart);
        // The end is the start plus the clipped seconds in ms. For example, 5000 + 15.2 × 1000 =
        // 20200.
        int mEndTime = Math.round((mStartTime + (mClippedDuration * 1000)));
        updateChoseText(mClippedDuration);
        updateTimeTips(mStartTime, mEndTime);
        // Reports the range to onClipChanged and then directly to the clip listener, with identical
        // values.
        onClipChanged(mStartTime, mEndTime, mEndTime - mStartTime, scrollState);
        OnClipChangedListener listener = getClipListener();
        if (listener != null) {
            listener.onClipChanged(mStartTime, mEndTime, mEndTime - mStartTime, scrollState);
        }
    }

    private void updateChoseText(float clipped) {
        String mChoseStr = String.format(Locale.getDefault(), "已选择%.1f秒", clipped);
        choseTv.setText(mChoseStr);
    }

    private void updateTimeTips(int startTime, int endTime) {
        // These inherited fields hold the current range as rounded milliseconds.
        startPosition = startTime;
        endPosition = endTime;
        FanxingLogger.debug("dev", "updateTimeTips mStartMs = " + startPosition + " mEndMs = " + endPosition);
        String startStr = DateUtils.formatDuration(startTime, false);
        String endStr = DateUtils.formatDuration(endTime, false);
        durationTv.setText(String.format(Locale.getDefault(), "%s开始 - %s结束", startStr, endStr));
    }

    @Override
    public void onProgress(float progress) {
        // Progress is passed through unchanged to the clip view's progress drawing.
        if (clipView != null) {
            clipView.setProgress(progress);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The base click handling runs first; only the play button toggles playback.
        if (id == AppResources.id.sv_player_iv) {
            togglePlayback();
        }
    }

    @Override
    public boolean hasLyric() {
        // Always false for this scale-based panel.
        return false;
    }

    /**
     * 修改预览时长
     *
     * @param event
     */
    public void onEventMainThread(CutMusicTimeLimitEvent event) {
        // Besides storing the limit, the window maximum is re-clamped from the stored
        // playDurationMs and the resulting range is re-reported as idle. This is skipped until the
        // view exists and data is set.
        if (event != null) {
            timeLimit = event.timeLimit;
            if (clipView != null && getData() != null) {
                clipView.setMaxDuration((int) clampDuration(getData().playDurationMs));
                onClipScrolled(0);
            }
        }
    }
}
