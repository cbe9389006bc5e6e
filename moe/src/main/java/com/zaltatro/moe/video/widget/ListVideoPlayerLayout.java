/*
 * A list-item video player view that wraps an SVPlayerView with a cover image, a counted tips
 * overlay, a loading spinner, an error text and a progress bar. playVideo resets the state and
 * passes the URL to VideoUtils.fetchRedirect, and the callback then either shows an error or hands
 * the resolved URL to set302DataSource. The resolved URL is kept in redirectUrl and given to the
 * player only while surfaceReady is true, so onSurfaceAvailable replays it when a surface appears
 * later. Player events arrive through playerListener and drive the loading, progress and error
 * views. A single main-looper handler runs the delayed tip, progress and error tasks.
 */
package com.zaltatro.moe.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.NetWorkUtil;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.video.data.ErrorMessages;
import com.zaltatro.moe.video.data.PlayerLogImpl;
import com.zaltatro.moe.video.data.VideoUtils;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.log.PlayerLog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class ListVideoPlayerLayout extends FrameLayout {
    private ViewStub touchTutorialStub;// 触摸教程
    View touchTutorialView;// 触摸教程
    private ImageView playIcon;
    private ProgressBar progressBar;
    private ProgressBar loadingBar;
    private SVPlayerView playerView;
    private VideoListTipsLayout tipsLayout;
    private TextView tipsInfoText;
    private TextView errorInfoText;
    /**
     * Written by savePosition and read only by resumePlayback, which seeks to it after a surface
     * loss and then clears it to 0.
     */
    private int savedPositionMs;
    private VideoCoverImageView coverImageView;
    /**
     * Also read by the delayed offline check in checkNetwork, so the no-network tip only appears
     * while loading is still shown.
     */
    private boolean loadingShown = false;//显示loading标记
    /**
     * Counts only what == 10 errors. It is reset to 0 on each first rendered frame, and the error
     * screen appears on the 21st such error.
     */
    private int errorCount = 0;//播放出错计数器
    /**
     * Shared by the tip hiding, progress polling and error display tasks. resetProgress removes
     * the polling task from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by handleCompletion and cleared by playVideo, which reports a finished play as 100
     * percent.
     */
    private boolean completed = false;
    /**
     * Empty until the lookup for the current video succeeds. Retry taps and onSurfaceAvailable use
     * it to skip a new lookup.
     */
    private String redirectUrl = "";//重定向地址
    private String dataSourceUrl = "";//视频地址
    private int postId = 0;

    /**
     * When false, buffering and playback progress are never written to the bar, and
     * startProgressUpdate does not start polling.
     */
    private boolean progressVisible = true;

    /**
     * When false, showTouchTutorial never inflates the tutorial, whatever the stored preference
     * says.
     */
    private boolean showGuide = true;

    private boolean underReview = false;//该贴是否正在审核中

    public ListVideoPlayerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ListVideoPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 设置贴子是否在回收站
     */
    public void setPostRecycle(boolean underReview) {
        this.underReview = underReview;
    }

    /**
     * Set in onSurfaceDestory and cleared on every resumePlayback call.
     */
    private boolean needResumeSeek = false;//Surface销毁后用到此标记,便于恢复进度

    @CallSuper
    protected void init() {
        // The player log is routed to PlayerLogImpl only when KGLog reports a debug build.
        if (KGLog.isDebug()) {
            PlayerLog.registerLogger(new PlayerLogImpl());
        }
        // initViews has to run first, because initPlayer and initClickListeners dereference the
        // views it looks up.
        initViews();
        initPlayer();
        initClickListeners();
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        progressBar.setVisibility(progressVisible ? VISIBLE : GONE);
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void checkNetwork() {
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            // The mobile-data warning is skipped once MyApplication.isShowMobileTips is true, and
            // showTips sets that flag when any tip is dismissed.
            if (!NetWorkUtil.getNetworkType(getContext()).equals("wifi") && !MyApplication.isShowMobileTips) {
                showTips("当前为非Wi-Fi环境,请注意流量消耗");
            }
        } else {
            // When offline, the network is checked again after 2 s. The tip is skipped if the
            // connection came back or loading ended in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(NetWorkUtil.isNetworkAvailable(getContext())) && loadingShown) {
                        showTips("网络不给力");
                    }
                }
            }, 2 * 1000);
        }
    }

    /**
     * 显示Tips
     */
    public void showTips(String tips) {
        //显示文字3秒钟之后消失
        tipsLayout.setVisibility(VISIBLE);
        tipsInfoText.setVisibility(VISIBLE);
        tipsInfoText.setText(tips);
        // Each call posts its own hide task. The GONE here balances this call's VISIBLE in
        // VideoListTipsLayout's counter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //取消长期显示的Tip
                MyApplication.isShowMobileTips = true;
                tipsLayout.setVisibility(GONE);
                tipsInfoText.setVisibility(GONE);
            }
        }, 3 * 1000);
    }

    public long getPlayPositionMs() {
        return playerView.getPlayPositionMs();
    }

    public void loadCoverImage(String coverUrl, String coverSize) {
        coverImageView.loadImage(coverUrl, coverSize);
    }

    /**
     * 点击播放
     */
    public void playVideo(String url) {
        // A post under review only gets its cover shown again, with no tracking and no playback.
        if (underReview) {
            coverImageView.setVisibility(VISIBLE);
        } else {
            // Reports the previous play's percent before the reset. A finished play reports 100; a
            // play stopped at 15 s of 60 s reports the bar value 25.
            if (completed || progressBar.getProgress() > 0) {
                PostTrack.trackPostXxPlayProgress34(completed ? 100 : progressBar.getProgress(), postId);
            }
            completed = false;
            // Stops the previous progress poll before the new source is requested.
            resetProgress();
            tipsLayout.reset();
            setDataSource(url);
            // Starting playback counts as having seen the tutorial, so the preference is stored
            // and the overlay is dismissed.
            if (touchTutorialView != null && touchTutorialView.getVisibility() == VISIBLE) {
                MoePrefs.putSharedBoolean(getContext(), "KEY_VIDEO_LIST_TOUCH_TUTORIAL", true);
                touchTutorialView.setVisibility(GONE);
            }
        }
    }

    public int getProgress() {
        return (progressBar != null ? progressBar.getProgress() : 0);
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (playerView != null) {
            // The second argument differs from resumePlayback ("1" here, "0" there).
            PostTrack.trackPostXxPlay33("1", "1", postId);
            playerView.pausePlay();
            //显示播放图标
            playIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否正在播放
     */

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void savePosition() {
        savedPositionMs = (int) playerView.getPlayPositionMs();
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        if (playerView != null) {
            PostTrack.trackPostXxPlay33("1", "0", postId);
            //Surface重建后恢复之前的进度
            if (needResumeSeek && savedPositionMs > 0) {
                playerView.seekTo(savedPositionMs);
            }
            // Both values are cleared after each resume, so a later resume without a new surface
            // loss does not seek again.
            needResumeSeek = false;
            savedPositionMs = 0;
            playerView.startPlay();
            playIcon.setVisibility(GONE);
        }
    }

    public void setDataSource(String videoPlayUrl) {
        // Clears the previous video's resolved URL, so retries and surface callbacks cannot replay
        // it while the new lookup is pending.
        redirectUrl = "";
        dataSourceUrl = videoPlayUrl;
        resolveUrl(videoPlayUrl);
    }

    /**
     * Called from ListVideoPlayerCallback.onRedirect, and simply delegates.
     */
    public void set302DataSourceInit(String videoPlayUrl) {
        set302DataSource(videoPlayUrl);
    }


    public void set302DataSource(String path) {
        // Stored even when no surface exists, so that onSurfaceAvailable can load it later.
        redirectUrl = path;
        if (surfaceReady) {
            // Hardware decoding follows the app-wide flag, and the path doubles as the video id.
            DataSource ds = new DataSource();
            ds.setUseHardware(MyApplication.isVideoHardwareDeCode);
            ds.setPlayerType(0);
            ds.setPath(path);
            ds.setVideoId(path);
            playerView.setDataSource(MyApplication.getContext(), ds);
            // startPlay is issued right after prepareAsync, without waiting for handlePrepared
            // (which does nothing).
            playerView.prepareAsync();
            playerView.startPlay();
        }
    }

    public void resolveUrl(String videoPlayUrl) {
        // A new weakly-holding callback is created for every lookup.
        VideoUtils.fetchRedirect(videoPlayUrl, new ListVideoPlayerCallback(this));
    }

    protected void get302FailNetEvent() {
        // Code 401 is not 1, 3 or 4, so showPlayError uses the network error icon.
        showPlayError(401, ErrorMessages.getMessage(401));
        EventBus.getDefault().post(new PostHolder(4));
    }

    protected void showError(String message) {
        // An empty message falls back to ErrorMessages entry 1, and type 1 selects the play error
        // icon.
        showPlayError(1, TextUtils.isEmpty(message) ? ErrorMessages.getMessage(1) : message);
        EventBus.getDefault().post(new PostHolder(4));
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }


    private void initClickListeners() {
        // Tapping the error text retries playback.
        errorInfoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!checkUnderReview()) {
                    hideAllTips();
                    showLoading();
                    // A URL that was already resolved is reused without another lookup. Otherwise
                    // PostHolder(9) is posted and the original URL goes through a fresh redirect
                    // lookup.
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        set302DataSource(redirectUrl);
                    } else {
                        PostHolder post = new PostHolder(9);
                        EventBus.getDefault().post(post);
                        setDataSource(dataSourceUrl);
                    }
                }
            }
        });
        // Tapping the tip text runs the same retry as the error text.
        tipsInfoText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!checkUnderReview()) {
                    hideAllTips();
                    showLoading();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        set302DataSource(redirectUrl);
                    } else {
                        PostHolder post = new PostHolder(9);
                        EventBus.getDefault().post(post);
                        setDataSource(dataSourceUrl);
                    }
                }
            }
        });
        //点击暂停和恢复播放按钮
        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under review, a tap only shows the toast. Otherwise it toggles pause and resume
                // according to the player's current state.
                if (!checkUnderReview()) {
                    if (playerView.isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
            }
        });

    }

    /**
     * Shows the toast and returns the flag, so callers can bail out in one step.
     */
    private boolean checkUnderReview() {
        if (underReview) {
            ToastUtils.show(getContext(), "该贴正在审核中，暂时不提供服务哦~");
        }
        return underReview;
    }

    /**
     * 设置播放器嵌入大小
     */
    public void setPlayerSize(int displayType, int outWidth, int outHeight) {
        playerView.setContainerDimen(displayType, outWidth, outHeight);
    }

    /**
     * Tracks whether the player has a surface. set302DataSource loads only while this is true.
     */
    private boolean surfaceReady = false;

    private void initPlayer() {
        // Initial sizing with display type 4, full screen width, and screen height minus the
        // status bar. setPlayerSize can override it later.
        playerView.setContainerDimen(4, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext()));
        //监听器
        playerView.setPlayerListener(playerListener);

        playerView.setSurfaceUpdateListener(new IPlayerView.ISurfaceUpdateListener() {
            @Override
            public void onSurfaceUpdate() {

            }

            @Override
            public void onSurfaceDestory() {
                // Marks the next resumePlayback to seek back to savedPositionMs, if savePosition
                // recorded one.
                EventBus.getDefault().post(new PostHolder(8));
                needResumeSeek = true;
                surfaceReady = false;
            }

            @Override
            public void onSurfaceAvailable() {
                surfaceReady = true;
                // Reloads the resolved URL on a new surface. If none exists yet, the pending
                // lookup's onRedirect will load it instead.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    set302DataSource(redirectUrl);
                }
            }
        });

    }

    /**
     * 显示触摸教程
     */
    public void showTouchTutorial() {
        // Shown only when showGuide is set and the preference has not been stored yet. A tap here
        // or playVideo stores it.
        if (showGuide && !MoePrefs.getSharedBoolean(getContext()
                , "KEY_VIDEO_LIST_TOUCH_TUTORIAL", false)) {
            //首次打开展示教程
            if (touchTutorialView == null) {
                // A ViewStub inflates only once, so the inflated view is kept and reused on later
                // calls.
                touchTutorialView = touchTutorialStub.inflate();
            }
            touchTutorialView.findViewById(R.id.video_touch_iv).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoePrefs.putSharedBoolean(getContext(), "KEY_VIDEO_LIST_TOUCH_TUTORIAL", true);
                    touchTutorialView.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * The listener is built with its own main-looper Handler.
     */
    MoePlayerListener playerListener = new MoePlayerListener(new Handler(Looper.getMainLooper())) {
        @Override
        public void handleInfo(IVideoPlayer player, int what, int extra) {
        }

        @Override
        public void handleBufferingStart(IVideoPlayer player, int mediaType, int bufferType) {
            // Only buffering events with mediaType 1 affect the loading view.
            if (mediaType == 1) {
                showLoading();
            }
        }

        @Override
        public void handleBufferingEnd(IVideoPlayer player, int mediaType) {
            if (mediaType == 1) {
                // The end of buffering does not hide the tips at once; showTipsDelayed restarts an
                // 800 ms delay before hiding.
                showTipsDelayed();
            }
        }

        @Override
        public void handleBufferingUpdate(IVideoPlayer player, int percent) {
            // Zero percent updates are ignored.
            if (progressVisible && percent != 0) {
                progressBar.setSecondaryProgress(percent);
            }
        }

        @Override
        public void handleCompletion(IVideoPlayer player) {
            //播放完成之后，进度调回0
            completed = true;
            if (progressVisible) {
                progressBar.setProgress(0);
            }
            // completed stays true until the next playVideo, which then reports 100.
            playerView.seekTo(0);
        }

        @Override
        public boolean handleError(IVideoPlayer player, int what, int extra) {
            PostTrack.trackPostXxStatistics38("what :" + what + "  extra :" + extra, postId);
            if (progressVisible) {
                progressBar.setProgress(0);
            }
            // Errors other than 10 stop playback at once. Error 10 is tolerated until errorCount
            // exceeds 20. The shown code is what + 2019, so what 3 shows "（错误码：2022）" with the
            // play error icon.
            if (what != 10) {
                playerView.stopPlay();
                showPlayError(what,
                        String.format("（错误码：%s）", what + 2019));
            } else {
                errorCount++;
                if (errorCount > 20) {
                    playerView.stopPlay();
                    showPlayError(what,
                            String.format("（错误码：%s）", what + 2019));
                }
            }
            return false;
        }

        @Override
        public void handlePrepared(IVideoPlayer player) {
        }

        @Override
        public void handleFirstFrameRender(IVideoPlayer player) {
            // The first frame clears the error counter, hides the cover, starts polling, and then
            // runs the network and tutorial checks.
            errorCount = 0;
            coverImageView.setVisibility(GONE);
            startProgressUpdate();
            checkNetwork();
            showTouchTutorial();
        }

        @Override
        public void handleSeekComplete(IVideoPlayer player) {
        }

        @Override
        public void handleStopped(IVideoPlayer player) {
            // Also removes the pending progress poll.
            resetProgress();
        }

        @Override
        public void handleFirstFrameDemux(IVideoPlayer player) {
        }
    };

    /**
     * Posted by showTipsDelayed to hide the loading view and every tip.
     */
    Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            hideAllTips();
        }
    };

    /**
     * Polls every 700 ms. At 15000 ms of 60000 it writes 25, and a result of 0 is not written. It
     * reposts itself until resetProgress removes it.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (playerView.getPlayDurationMs() > 0) {
                try {
                    // Position is multiplied by 100 before the long division, so sub-percent
                    // precision is kept until truncation.
                    int duration = (int) (playerView.getPlayPositionMs() * 100 / playerView.getPlayDurationMs());
                    if (duration != 0) {
                        progressBar.setProgress(duration);
                    }
                } catch (Exception e) {

                }

            }
            handler.postDelayed(this, 700);
        }
    };

    public void showTipsDelayed() {
        // Removing the pending task before posting keeps at most one hide task queued.
        handler.removeCallbacks(hideTipsTask);
        handler.postDelayed(hideTipsTask, 800);
    }


    private void hideLoading() {
        tipsLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        loadingShown = false;
    }

    public void showLoading() {
        // The guard makes repeated calls raise VideoListTipsLayout's visible count only once.
        if (!loadingShown) {
            tipsLayout.setVisibility(VISIBLE);
            loadingBar.setVisibility(VISIBLE);
            loadingShown = true;
        }
    }


    public void hideAllTips() {
        // Each of these GONE calls lowers the tips layout's counter by one.
        tipsLayout.setVisibility(GONE);
        errorInfoText.setVisibility(GONE);
        tipsInfoText.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        loadingShown = false;
    }

    private void showPlayError(final int type, final String msg) {
        //在主线程显示播放错误
        handler.post(new Runnable() {
            @Override
            public void run() {
                Drawable d;
                // Types 1, 3 and 4 get the play error icon. Every other type, such as 401 or any
                // player error code, gets the network icon.
                if (type == 1 || type == 3 || type == 4) {
                    d = getResources().getDrawable(R.drawable.video_list_play_error_icon);
                } else {
                    d = getResources().getDrawable(R.drawable.video_list_net_error_icon);
                }
                // setCompoundDrawables draws using the drawable's bounds, so they must be set
                // first.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                errorInfoText.setCompoundDrawables(null, d, null, null);
                tipsLayout.setVisibility(VISIBLE);
                errorInfoText.setVisibility(VISIBLE);
                coverImageView.setVisibility(VISIBLE);
                tipsInfoText.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                loadingShown = false;
                // The bar stays hidden until startProgressUpdate shows it again (only when
                // progressVisible is set).
                progressBar.setVisibility(GONE);
                errorInfoText.setText("播放出错啦：" + msg);
            }
        });
    }

    private void startProgressUpdate() {
        // Removing any pending poll first keeps a single polling loop running.
        resetProgress();
        if (progressVisible) {
            handler.post(progressUpdater);
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
        }
        tipsLayout.setVisibility(GONE);
        playIcon.setVisibility(GONE);
    }

    private void resetProgress() {
        progressBar.setProgress(0);
        handler.removeCallbacks(progressUpdater);
    }

    protected void initViews() {
        // Passing this as the root attaches the inflated layout inside this FrameLayout.
        inflate(getContext(), R.layout.moe_list_video_player_layout, this);

        playerView = (SVPlayerView) findViewById(R.id.svplayview);
        tipsLayout = (VideoListTipsLayout) findViewById(R.id.tips_info_layout);
        errorInfoText = (TextView) findViewById(R.id.error_info_tv);
        tipsInfoText = (TextView) findViewById(R.id.tips_info_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        playIcon = (ImageView) findViewById(R.id.video_list_play_icon);
        touchTutorialStub = (ViewStub) findViewById(R.id.touch_tutorial_vs);
        coverImageView = (VideoCoverImageView) findViewById(R.id.video_list_item_cover);
        setBackgroundColor(0xff000000);
    }

    public void stop() {
        // Also stops progress polling.
        playerView.stopPlay();
        resetProgress();
    }

}
