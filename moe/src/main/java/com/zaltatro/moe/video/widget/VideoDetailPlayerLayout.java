/*
 * Plays one post's video in the detail screen and keeps its overlays in step with the player.
 * setVideoInfo shows the cover and total time, then loadVideoUrl resolves the address through
 * VideoUtils, and set302DataSource hands the final URL to the player on the main looper. Player
 * callbacks move the layout between loading, error, completed and playing states, while
 * progressRunnable polls the position every 700 ms. The playCompleted, resumeOnSurfaceAvailable
 * and loadingShown flags and lastPlayPositionMs are shared by those callbacks and the public
 * pause, resume and save calls. Retries reuse redirectUrl when a redirect has succeeded, otherwise
 * sourceUrl.
 */
package com.zaltatro.moe.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.NetWorkUtil;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.video.data.ErrorMessages;
import com.zaltatro.moe.video.data.VideoUtils;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.utils.NetWorkUtils;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

/**
 * Video player for the post detail screen. Both seek bars, both play icons and both current-time
 * texts are updated together. The seek bars use a 0–100 percent scale, not milliseconds. Delayed
 * and cross-thread UI work goes through mainHandler on the main looper.
 */
public class VideoDetailPlayerLayout extends BaseVideoPlayerLayout {
    private static final String TAG = "VideoDetailPlayerLayout";
    /**
     * Preference key read by showTouchTutorial. Once it is stored as true, the tutorial is never
     * inflated again, in this view or in later instances.
     */
    private static final String KEY_TOUCH_TUTORIAL = "KEY_VIDEO_TOUCH_TUTORIAL";
    // 视图
    // 1. 加载状态和错误
    private VideoListTipsLayout tipsInfoLayout;
    /**
     * Its touches reach onTouch, where ACTION_DOWN toggles the controls.
     */
    private View touchView;
    private TextView errorInfoText;
    private TextView tipsInfoText;
    private ViewGroup restartLayout;
    private ProgressBar loadingBar;
    // 2. 播放控制
    private RelativeLayout playRootLayout;
    private SeekBar bottomSeekBar;
    private SeekBar bottomSeekBar2;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView currentTimeText2;
    private ImageView fullscreenButton;
    private ImageView fullscreenButton2;
    private ImageView playIcon;
    private ImageView playIcon2;
    // 3. 未开始播放的封面
    private VideoCoverImageView coverImage;
    // 4. 触摸教程
    View tutorialView;

    private ViewStub touchTutorialStub;

    // 业务
    // 视频地址
    private String redirectUrl = "";
    /**
     * The address given to loadVideoUrl. redirectUrl holds the resolved one, and the retry
     * listeners use redirectUrl when it is non-empty.
     */
    private String sourceUrl = "";
    // 播放出现异常次数
    private int playErrorCount = 0;
    // handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 播放进度
    private long totalDurationMs;//总播放时间
    // 最后一次播放时间
    private int lastPlayPositionMs;
    /**
     * Set when the surface is destroyed. The next resumePlayback then seeks to lastPlayPositionMs
     * before starting. Every resume clears it.
     */
    private boolean resumeOnSurfaceAvailable = false;
    // 播放完毕？
    private boolean playCompleted = false;
    // 是否显示加载状态？
    private boolean loadingShown = false;

    // 业务用变量
    private int postId;

    /**
     * Both constructors call initView after super, so views exist and listeners are bound before
     * any public method can run.
     */
    public VideoDetailPlayerLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoDetailPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @CallSuper
    protected void initView() {
        // Must come first, because bindPlayerCallbacks and bindListeners dereference playerView
        // and the views found here; in the other order they would throw NullPointerException.
        inflateContentView();
        bindPlayerCallbacks();
        bindListeners();
    }

    public void dismissBrightnessDialog() {
        // Despite its name, this makes the cover image visible. It is used when a poster URL
        // exists and when the surface is destroyed.
        if (coverImage != null && coverImage.getVisibility() != VISIBLE) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    public void dismissVolumeDialog() {
        // Hides the cover. It is called once the player is prepared, and when there is no poster.
        if (coverImage != null && coverImage.getVisibility() == View.VISIBLE) {
            coverImage.setVisibility(View.GONE);
        }
    }

    public void checkNetworkTips() {
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            // Shows the mobile-data tip only when connected, the type is not "wifi" and
            // isShowMobileTips is unset. Any tip from showTips sets that flag when it auto-hides,
            // so after that this tip no longer appears.
            if (!NetWorkUtil.getNetworkType(getContext()).equals("wifi") && !MyApplication.isShowMobileTips) {
                showTips("当前为非Wi-Fi环境,请注意流量消耗");
            }
        } else {
            // When offline, waits 2000 ms and rechecks. The tip appears only if the device is
            // still offline and the loading overlay is still marked shown.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetWorkUtil.isNetworkAvailable(getContext()) && loadingShown) {
                        showTips("网络不给力");
                    }
                }
            }, 2000);
        }
    }

    /**
     * Shows the text inside tipsInfoLayout. After 3000 ms it hides both views and sets the
     * app-wide isShowMobileTips flag.
     */
    public void showTips(String tips) {
        tipsInfoLayout.setVisibility(View.VISIBLE);
        tipsInfoText.setVisibility(View.VISIBLE);
        tipsInfoText.setText(tips);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.isShowMobileTips = true;
                tipsInfoLayout.setVisibility(View.GONE);
                tipsInfoText.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Returns false while playerView is null.
     */
    public boolean isPlayingNow() {
        if (playerView != null) {
            return playerView.isPlaying();
        }
        return false;
    }

    /**
     * postId is only passed to the PostTrack calls in this class.
     */
    public void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * 记录最后播放位置
     */
    public void saveLastPosition() {
        // Records the position only while playing and not completed. A paused call keeps whatever
        // value is already stored, and resumePlayback resets that value to 0.
        if (!playCompleted) {
            if (isPlayingNow()) {
                lastPlayPositionMs = (int) playerView.getPlayPositionMs();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (playerView == null) {
            return;
        }
        // The first tracking argument is "3" in fullscreen and "2" otherwise. The second is "1"
        // here and "0" in resumePlayback.
        if (isFullscreen) {
            PostTrack.trackPostXxPlay33("3","1",postId);
        } else {
            PostTrack.trackPostXxPlay33("2","1",postId);
        }
        playerView.pausePlay();
        // With the polling loop removed, both seek bars and time texts stay frozen while paused.
        stopProgressUpdates();
        playIcon.setImageResource(R.drawable.video_detail_play_icon);
        playIcon2.setImageResource(R.drawable.video_detail_play_icon);

    }

    /**
     * 继续播放
     */
    public void resumePlayback() {
        if (playerView == null) {
            return;
        }
        if (isFullscreen) {
            PostTrack.trackPostXxPlay33("3","0",postId);
        } else {
            PostTrack.trackPostXxPlay33("2","0",postId);
        }
        // Seeks only if the surface was destroyed since the last resume and a position was saved.
        // For example, a saved 15000 gives seekTo(15000) and then startPlay.
        if (resumeOnSurfaceAvailable) {
            if (lastPlayPositionMs > 0) {
                playerView.seekTo(lastPlayPositionMs);
            }
        }

        // Clearing both means a later resume continues from the current point instead of seeking
        // back again.
        resumeOnSurfaceAvailable = false;
        lastPlayPositionMs = 0;
        playerView.startPlay();
        startProgressUpdates();
        playIcon.setImageResource(R.drawable.video_detail_pause_icon);
        playIcon2.setImageResource(R.drawable.video_detail_pause_icon);
    }

    /**
     * 设置视频相关信息
     * @param videoUrl 视频地址
     * @param posterUrl 封面图片地址
     * @param size 封面尺寸
     * @param totalPlayTimeMs 视频时间
     */
    public void setVideoInfo(String videoUrl, String posterUrl, String size, long totalPlayTimeMs) {
        // A non-empty poster shows and loads the cover at the given size; otherwise the cover is
        // hidden. Total time is written only when positive; otherwise progressRunnable fills it
        // from the player.
        if (!TextUtils.isEmpty(posterUrl)) {
            dismissBrightnessDialog();
            coverImage.loadImage(posterUrl, size);
        } else {
            dismissVolumeDialog();
        }
        if (totalPlayTimeMs > 0){
            totalTimeText.setText(DateUtils.formatTime(totalPlayTimeMs));
        }
        loadVideoUrl(videoUrl);
    }
    /**
     * 获取302跳转后的地址并设置播放
     * @param url 视频地址
     */
    public void loadVideoUrl(String url) {
        // Stored before the asynchronous lookup so the retry listeners can restart from it.
        // onMessage reports a play error, onError shows code 401, and onRedirect feeds the player.
        sourceUrl = url;
        VideoUtils.fetchRedirect(url, new VideoUtils.RedirectCallback() {
            @Override
            public void onMessage(String message) {
                reportPlayError(message);
            }

            @Override
            public void onError() {
                // 302请求失败
                get302FailNetEvent();
            }

            @Override
            public void onRedirect(String url) {
                set302DataSource(url);
            }
        });
    }

    /**
     * 通过App内部302成功之后设置到SVPlayer中，准备播放
     * @param url 302后的最终地址
     */
    private void set302DataSource(final String url) {
        // Stored on the caller's thread before posting. Retries reuse it, and the seek listener
        // uses it to look up a downloaded file.
        redirectUrl = url;
        // Posting runs the player setup on the main looper, whichever thread calls this; callers
        // include the redirect callback and the retry click listeners.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setPlayerDimens(1,getMeasuredWidth(),getMeasuredHeight());
                DataSource dataSourceNew = new DataSource();
                dataSourceNew.setUseHardware(MyApplication.isVideoHardwareDeCode);
                dataSourceNew.setPlayerType(0);
                dataSourceNew.setPath(url);
                playerView.setDataSource(MyApplication.getContext(), dataSourceNew);
                // Seeking before prepareAsync means a reload after an error resumes at the saved
                // position, not at 0.
                if (lastPlayPositionMs > 0) {
                    playerView.seekTo(lastPlayPositionMs);
                }
                // This loading overlay is hidden again through postHideTips when buffering of type
                // 1 ends.
                showLoading();
                playerView.prepareAsync();
                playerView.startPlay();
            }
        });
    }
    /**
     * 访问302网路错误
     */
    private void get302FailNetEvent() {
        // Because 401 is not 1, 3 or 4, showError picks the network error icon.
        showError(401, ErrorMessages.getMessage(401));
    }
    /**
     * 出现错误
     */
    private void reportPlayError(String msg) {
        // Code 1 selects the play error icon in showError. An empty message is replaced with
        // ErrorMessages.getMessage(1).
        int whatError = 1;
        msg = TextUtils.isEmpty(msg) ? ErrorMessages.getMessage(whatError) : msg;
        showError(whatError, msg);
    }

    private void bindListeners() {
        // The restart overlay clears the completed flag, hides itself and the tips layout, seeks
        // to 0, shows pause icons and restarts polling and the control auto-hide.
        restartLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                playCompleted = false;
                tipsInfoLayout.setVisibility(View.GONE);
                restartLayout.setVisibility(View.GONE);
                playerView.seekTo(0);
                playIcon.setImageResource(R.drawable.video_detail_pause_icon);
                playIcon2.setImageResource(R.drawable.video_detail_pause_icon);
                startProgressUpdates();
            }
        });
        // Both seek bars share one listener, so dragging either one seeks the same player.
        bottomSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        bottomSeekBar2.setOnSeekBarChangeListener(seekBarChangeListener);
        // The first button tracks with 0 and calls applyFullscreen(true). The second sets
        // fullscreenMode to 1 and posts PostHolder(6) on the default EventBus for a subscriber to
        // handle.
        fullscreenButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                PostTrack.trackPostXxClick36(postId,0);
                applyFullscreen(true);
            }
        });
        fullscreenButton2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                fullscreenMode = 1;
                PostHolder event = new PostHolder(6);
                EventBus.getDefault().post(event);
            }
        });

        // Retry: resets the tips layout, then reuses redirectUrl if a redirect has succeeded,
        // otherwise resolves sourceUrl again. The tips text below behaves the same way.
        errorInfoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                tipsInfoLayout.reset();
                // 重新调用302方法
                if (!TextUtils.isEmpty(redirectUrl)) {
                    // 重新设置曾经成功的地址
                    set302DataSource(redirectUrl);
                } else {
                    loadVideoUrl(sourceUrl);
                }
            }
        });
        tipsInfoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                tipsInfoLayout.reset();
                // 重新调用302方法
                if (!TextUtils.isEmpty(redirectUrl)) {
                    // 重新设置曾经成功的地址
                    set302DataSource(redirectUrl);
                } else {
                    loadVideoUrl(sourceUrl);
                }
            }
        });
        // The mirror of fullscreenButton2: it sets fullscreenMode to 0 and posts PostHolder(7).
        landscapeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                fullscreenMode = 0;
                PostHolder event = new PostHolder(7);
                EventBus.getDefault().post(event);
            }
        });
        // Taps on the root layout or the player surface toggle the controls, the same as a
        // touch-down on touchView.
        playRootLayout.setOnClickListener(controlsToggleListener);
        playerView.setOnClickListener(controlsToggleListener);
        playIcon.setOnClickListener(playPauseClickListener);
        playIcon2.setOnClickListener(playPauseClickListener);

        touchView.setOnTouchListener(this);
    }
    /**
     * 切换播放控制视图是否显示
     */
    private void toggleControls() {
        // Control visibility is judged from topContainer alone. Hiding cancels the pending
        // auto-hide, and showing schedules a new one.
        if (topContainer.getVisibility() == VISIBLE) {
            removeCallbacks(hideControlsTask);
            animateControls(INVISIBLE, INVISIBLE);
        } else {
            animateControls(VISIBLE, VISIBLE);
            scheduleHide();
        }
    }
    /**
     * 本界面视图和播放控制变化的监听方法
     * @param newConfig 屏幕属性
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as fullscreen; every other orientation is handled as portrait.
        // Landscape also tracks with 1 before switching.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            PostTrack.trackPostXxClick36(postId,1);
            setFullscreen(true);
            fullscreenButton2.setImageResource(R.drawable.moe_video_fullscreen_h_icon);
        } else {
            // 切换为竖屏
            fullscreenButton2.setImageResource(R.drawable.video_detail_full_screen_icon);
            setFullscreen(false);
        }
    }

    /**
     * 绑定播放器View的监听器，主要是处理播放时候的各种状态
     */
    private void bindPlayerCallbacks() {
        // Surface loss only marks that a resume should seek and shows the cover.
        // onSurfaceAvailable does nothing, so playback comes back only when resumePlayback is
        // called.
        playerView.setSurfaceUpdateListener(new IPlayerView.ISurfaceUpdateListener() {
            @Override
            public void onSurfaceUpdate() {

            }

            @Override
            public void onSurfaceDestory() {
                if (KGLog.isDebug()) {
                    KGLog.d("onSurfaceDestory.....lastPlayDurationMs:" + lastPlayPositionMs);
                }
                resumeOnSurfaceAvailable = true;
                dismissBrightnessDialog();
            }

            @Override
            public void onSurfaceAvailable() {
            }
        });
        playerView.setPlayerListener(new MoePlayerListener(mainHandler) {
            @Override
            public void handleInfo(IVideoPlayer iVideoPlayer, int what, int extra) {
            }

            @Override
            public void handleBufferingStart(IVideoPlayer iVideoPlayer, int type, int stream_type) {
                // Only buffering of type 1 shows the loading overlay. The matching end schedules
                // its hide 800 ms later.
                if (type == 1) {
                    showLoading();
                }
            }

            @Override
            public void handleBufferingEnd(IVideoPlayer iVideoPlayer, int type) {
                if (type == 1) {
                    postHideTips();
                }
            }

            @Override
            public void handleBufferingUpdate(IVideoPlayer iVideoPlayer, int percent) {
                // A percent of 0 is ignored, so the buffered bar is never pulled back to empty.
                if (percent != 0) {
                    bottomSeekBar.setSecondaryProgress(percent);
                }
                if (percent != 0) {
                    bottomSeekBar2.setSecondaryProgress(percent);
                }
            }

            @Override
            public void handleCompletion(IVideoPlayer iVideoPlayer) {
                // Completion fills both bars and times to the total and sets playCompleted, so the
                // play icon restarts instead of resuming. It then shows the restart overlay and
                // stops polling.
                bottomSeekBar.setProgress(100);
                bottomSeekBar2.setProgress(100);
                playCompleted = true;
                playIcon.setImageResource(R.drawable.video_detail_play_icon);
                playIcon2.setImageResource(R.drawable.video_detail_play_icon);
                currentTimeText.setText(DateUtils.formatTime(totalDurationMs));
                currentTimeText2.setText(DateUtils.formatTime(totalDurationMs));
                showRestartLayout();
                stopProgressUpdates();
            }

            @Override
            public boolean handleError(IVideoPlayer iVideoPlayer, int what, int extra) {
                PostTrack.trackPostXxStatistics38(("what :"+ (what) + "  extra :"+ extra),postId);
                stopProgressUpdates();
                // Any other what stops playback at once. For what 10, playErrorCount rises and is
                // never reset in this class, so the 21st such error in the view's life stops
                // playback.
                if (what != 10) {
                    playerView.stopPlay();
                    showError(what, String.format("（错误码：%s）", (what + 2019)));
                } else {
                    playErrorCount++;
                    if (playErrorCount > 20) {
                        playerView.stopPlay();
                        showError(what, String.format("（错误码：%s）", (what + 2019)));
                    }
                }
                // The error is shown only when playback is stopped above. The shown code is
                // what + 2019, so what == 10 displays "（错误码：2029）".
                return false;
            }

            @Override
            public void handlePrepared(IVideoPlayer iVideoPlayer) {
                // Prepared: clears completion, hides the cover, starts polling and control
                // auto-hide, checks the network tip and may show the tutorial, in that order.
                playCompleted = false;
                dismissVolumeDialog();
                startProgressUpdates();
                checkNetworkTips();
                showTouchTutorial();
            }

            @Override
            public void handleFirstFrameRender(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void handleStopped(IVideoPlayer iVideoPlayer) {
                // Stops polling so the bars keep their last values.
                stopProgressUpdates();
            }

            @Override
            public void handleFirstFrameDemux(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void handleSeekComplete(IVideoPlayer iVideoPlayer) {

            }
        });
    }
    /**
     * 视频播放完毕之后显示播放完毕控制界面
     */
    private void showRestartLayout() {
        // The restart overlay sits inside tipsInfoLayout, so both must be made visible.
        tipsInfoLayout.setVisibility(View.VISIBLE);
        restartLayout.setVisibility(View.VISIBLE);

    }
    /**
     * 设置视频显示的模式和缩放比
     */

    public void setPlayerDimens(int type,int width,int heigth) {
        // Passes straight through to setContainerDimen. set302DataSource calls it with type 1 and
        // the current measured size.
        playerView.setContainerDimen(type,width,heigth);
    }

    public void showTouchTutorial() {
        // Returns early if the stub was already inflated, since onInflate sets
        // touchTutorialInflated, or if the preference is set. This way the stub is inflated at
        // most once.
        if (touchTutorialInflated ||
                MoePrefs.getSharedBoolean(getContext(), KEY_TOUCH_TUTORIAL, false)) {
            return;
        }
        if (tutorialView == null) {
            tutorialView = touchTutorialStub.inflate();
        }
        tipsInfoLayout.setVisibility(View.VISIBLE);
        // Tapping stores the preference and hides only the tapped image and tipsInfoLayout.
        tutorialView.findViewById(R.id.video_touch_iv).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                MoePrefs.putSharedBoolean(getContext(), KEY_TOUCH_TUTORIAL, true);
                v.setVisibility(GONE);
                tipsInfoLayout.setVisibility(View.GONE);
            }
        });
    }

    public void postHideTips() {
        // Removing before posting debounces the hide. For example, two buffering ends 500 ms apart
        // hide the tips at 1300 ms after the first.
        mainHandler.removeCallbacks(hideTipsRunnable);
        mainHandler.postDelayed(hideTipsRunnable, 800);
    }

    /**
     * Clearing loadingShown lets the next showLoading display the overlay again.
     */
    private void hideLoading() {
        tipsInfoLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingShown = false;
    }

    public void showLoading() {
        // The loadingShown guard makes repeated calls do nothing until hideLoading runs.
        if (!loadingShown) {
            tipsInfoLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            loadingShown = true;
        }
    }

    /**
     * Does not clear loadingShown. hideTipsRunnable calls hideLoading first for that.
     */
    public void hideAllTips() {
        tipsInfoLayout.reset();
        errorInfoText.setVisibility(GONE);
        tipsInfoText.setVisibility(GONE);
        restartLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
    }

    public void showError(final int errorCode, String msg) {
        // Posted to the main looper. Codes 1, 3 and 4 get the play error icon and all others the
        // network icon; for example, player error 10 shows the network icon.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable;
                if (errorCode == 1 || errorCode == 3 || errorCode == 4) {
                    drawable = getResources().getDrawable(R.drawable.video_detail_play_error_icon);
                } else {
                    drawable = getResources().getDrawable(R.drawable.video_detail_net_error_icon);
                }
                // setCompoundDrawables uses the drawable's own bounds, so without setBounds the
                // icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                errorInfoText.setCompoundDrawables(null, drawable, null, null);
                tipsInfoLayout.setVisibility(View.VISIBLE);
                errorInfoText.setVisibility(View.VISIBLE);
                tipsInfoText.setVisibility(View.GONE);
                restartLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                errorInfoText.setText("播放出错啦：" + msg);
            }
        });
    }

    /**
     * 开始更新进度
     */
    private synchronized void startProgressUpdates() {
        // Removing first prevents two polling loops from running at once. scheduleHide also
        // restarts the control auto-hide each time.
        stopProgressUpdates();
        mainHandler.post(progressRunnable);
        scheduleHide();
    }

    private void stopProgressUpdates() {
        // This ends the loop, because progressRunnable reposts itself on each run.
        mainHandler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (KGLog.isDebug()) {
            KGLog.d(TAG, "onMeasure widthMeasureSpec : heightMeasureSpec:" + heightMeasureSpec);
        }
        // currentScreen 2 uses default measuring. Otherwise, with both aspect values set, height
        // follows width; for example, width 1080 with 9 and 16 gives 607.
        if (currentScreen == 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (aspectHeight != 0 && aspectWidth != 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width * aspectHeight / aspectWidth);
                setMeasuredDimension(width, height);
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                // Only the first child gets this exact spec; any other children are not measured
                // on this path.
                getChildAt(0).measure(widthSpec, heightSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    protected void inflateContentView() {
        if (KGLog.isDebug()) {
            KGLog.d(TAG, "inflateContentView");
        }
        // Attaches the layout to this view. Some fields assigned below, such as playerView,
        // topContainer and the back icons, are inherited from BaseVideoPlayerLayout.
        inflate(getContext(), R.layout.moe_video_detail_player_layout, this);
        playerView = (SVPlayerView) findViewById(R.id.svplayview);
        tipsInfoLayout = (VideoListTipsLayout) findViewById(R.id.tips_info_layout);
        errorInfoText = (TextView) findViewById(R.id.error_info_tv);
        portraitIcon = (ImageView) findViewById(R.id.back_btn);
        landscapeIcon = (ImageView) findViewById(R.id.back_btn2);
        tipsInfoText = (TextView) findViewById(R.id.tips_info_tv);
        bottomSeekBar = (SeekBar) findViewById(R.id.bottom_seek_progress_full_screen);
        bottomSeekBar2 = (SeekBar) findViewById(R.id.bottom_seek_progress_full_screen2);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        playRootLayout = (RelativeLayout) findViewById(R.id.video_play_root_layout);
        touchTutorialStub = (ViewStub) findViewById(R.id.touch_tutorial_vs);
        totalTimeText = (TextView) findViewById(R.id.video_total_time_tv);
        currentTimeText = (TextView) findViewById(R.id.video_current_time_tv);
        currentTimeText2 = (TextView) findViewById(R.id.video_current_time_tv2);
        fullscreenButton = (ImageView) findViewById(R.id.video_fullscreen_tv);
        fullscreenButton2 = (ImageView) findViewById(R.id.video_fullscreen_tv2);
        playIcon = (ImageView) findViewById(R.id.video_playe_icon);
        playIcon2 = (ImageView) findViewById(R.id.video_playe_icon2);
        bottomContainer = (ViewGroup) findViewById(R.id.video_layout_bottom);
        fullBottomContainer = (ViewGroup) findViewById(R.id.video_layout_bottom2);
        topContainer = (ViewGroup) findViewById(R.id.video_layout_top);
        restartLayout = (ViewGroup) findViewById(R.id.video_restart_layout);
        coverImage = (VideoCoverImageView) findViewById(R.id.video_cover);
        touchView = findViewById(R.id.left_right_touch_view);
        // Set on inflation so showTouchTutorial will not inflate again.
        touchTutorialStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                touchTutorialInflated = true;
            }
        });
    }

    boolean touchTutorialInflated = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on touchView toggles the controls. Every event still reaches
        // super.onTouch, whose result is returned.
        if (v.getId() == R.id.left_right_touch_view) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    toggleControls();
                    break;
            }
        }
        return super.onTouch(v, event);
    }

    /**
     * 切换播放控制视图是否显示
     */

    DebouncedClickListener controlsToggleListener = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            toggleControls();
        }
    };
    /**
     * 切换播放和暂停，开启或关闭持续更新播放进度的任务
     */

    DebouncedClickListener playPauseClickListener = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            // After completion, the click reuses the restart overlay's listener through
            // performClick. Otherwise it pauses or resumes based on the player's own isPlaying.
            if (playCompleted) {
                restartLayout.performClick();
                playIcon.setImageResource(R.drawable.video_detail_pause_icon);
                playIcon2.setImageResource(R.drawable.video_detail_pause_icon);
            } else {
                if (playerView.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
        }
    };

    /**
     * SeekBar滑动监听
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the duration if polling has not set it yet. Percent becomes milliseconds; for
            // example, 40 of 90000 ms gives 36000.
            if (totalDurationMs == 0) {
                totalDurationMs = playerView.getPlayDurationMs();
            }
            int time = (int) ((seekBar.getProgress() * totalDurationMs) / 100);
            if (KGLog.isDebug()) {
                KGLog.d(TAG, "time:" + time + " progress:" + seekBar.getProgress());
            }

            PostTrack.trackPostXxPlay37(postId);
            // 只有没下载完视频并且没网络才提示
            String filePath = MediaDownload.getDownloadFinishFilePath(redirectUrl);
            if (TextUtils.isEmpty(filePath) && !NetWorkUtils.isNetWorkAvailable()) {
                ToastUtils.show(getContext(), "当前视频还没下载并且没有网络！");
            } else {
                // Clamps to 350 ms before the end. For example, 100 of 90000 gives 89650, and
                // playCompleted keeps its value; any earlier target clears it.
                if (time > totalDurationMs - 350) {
                    time = (int) (totalDurationMs - 350);
                } else {
                    // 拖动之后状态取消完成状态修改为播放中。
                    playCompleted = false;
                }
                playIcon.setImageResource(R.drawable.video_detail_pause_icon);
                playIcon2.setImageResource(R.drawable.video_detail_pause_icon);
                playerView.seekTo(time, 0);
            }
        }
    };
    /**
     * 隐藏错误和加载状态
     */
    Runnable hideTipsRunnable = new Runnable() {

        @Override
        public void run() {
            // hideLoading comes first so loadingShown is reset along with the views.
            hideLoading();
            hideAllTips();
        }
    };
    /**
     * 开始更新播放进度
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (KGLog.isDebug()) {
                KGLog.d(TAG, "progressRunnable....");
            }
            // Fetches the duration on the first tick while it is 0. If it stays 0, only the repost
            // below runs, and it is retried on later ticks.
            if (totalDurationMs == 0) {
                totalDurationMs = playerView.getPlayDurationMs();
                totalTimeText.setText(DateUtils.formatTime(totalDurationMs));
            }
            if (totalDurationMs > 0) {
                if (KGLog.isDebug()) {
                    KGLog.d(TAG, "progressRunnable....playPositionMs :" + totalDurationMs);
                }
                // For example, 30000 of 120000 ms gives 25. 500 of 120000 gives 0, which leaves
                // both bars unchanged.
                int progress = (int) (playerView.getPlayPositionMs() * 100 / totalDurationMs);
                if (progress != 0) {
                    bottomSeekBar.setProgress(progress);
                    bottomSeekBar2.setProgress(progress);
                }
                currentTimeText.setText(DateUtils.formatTime(playerView.getPlayPositionMs()));
                currentTimeText2.setText(DateUtils.formatTime(playerView.getPlayPositionMs()));
            }
            // Reposts every 700 ms until stopProgressUpdates removes it.
            mainHandler.postDelayed(this, 700);
        }
    };

    public void releasePlayer() {
        // Also ends polling, so no progressRunnable keeps querying the stopped player.
        playerView.stopPlay();
        stopProgressUpdates();
    }
}
