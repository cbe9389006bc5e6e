/*
 * Runs the video player for one short-video page. It opens an SVPlayerView for the current opus
 * when the page becomes visible or resumes, starts it once prepared, and loops it by seeking to
 * zero on completion. Player callbacks drive the loading line and cover image through main-handler
 * messages, and they fill APM timings and buffering counters. When the page hides or pauses,
 * finishPlaybackStats reports APM once per open, adds up watch time, and sends duration events and
 * a server view report. attachView must run first, because it creates the player view, the stats
 * builders and apmReporter that later calls use without null checks.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.AnimUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.comment.VideoPreloadManager;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.HashCodeEvent;
import com.zaltatro.shortvideoapp.module.player.event.PlayUrlEvent;
import com.zaltatro.shortvideoapp.module.player.event.StubEvent;
import com.zaltatro.shortvideoapp.module.player.helper.ApmParamsBuilder;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.VideoReportProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.player.ui.SVResizeImageView;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.MessageContract;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.Arrays;

public class ShortVideoPlayDelegate extends PlayerMessageDelegate
        implements View.OnClickListener, MessageContract.MessagePresenter<MessageContract.MessageView> {

    private static final String TAG = "SVVideoDelegate";

    /**
     * Message codes shared by both handlers; UPDATE_SHOW_LOADING shows the loading line on the
     * main handler, but on the work handler it sends a first-play view report.
     */
    private static final int UPDATE_PLAY_POSITION = 101;
    private static final int UPDATE_SHOW_LOADING = 102;
    private static final int UPDATE_HIDE_LOADING = 103;
    private static final int UI_SHOW_COVER_IMG = 106;
    private static final int UI_HIDE_COVER_IMG = 107;
    /**
     * Command id passed to presenter.onCommand, with the share type in arg1.
     */
    private static final int MESSAGE_SHARE_TYPE = 1;

    /**
     * Set by attachView and cleared by onDestroy; resume, pause and visibility handling do nothing
     * while false.
     */
    private boolean attached = false;
    /**
     * Set when a HashCodeEvent stopped this player, so the next onResume reopens the source
     * instead of resuming it.
     */
    private boolean pendingOpen = false;
    private PlayerStateApi playerConfig;
    private SVPlayerView playerView;
    /**
     * Read from config at construction; error code 20 turns it off here and in the shared config.
     */
    private boolean hardwareDecode;
    /**
     * Not reset in this class, so error codes 1, 4 and 10 can reopen the player at most three
     * times (counts 0, 1, 2 pass the check) over the delegate's life.
     */
    private int retryCount = 0;
    /**
     * True means the running loading animation stops and hides the line at its next repeat.
     */
    private boolean loadingHidden = true;
    private SVResizeImageView firstFrameImage;
    /**
     * True once the server accepted a view report; cleared only when an open uses a different URL,
     * so the same video is reported once.
     */
    private boolean protocolReported = false;
    /**
     * Blocks a second view request while one is outstanding; every callback clears it.
     */
    private boolean reportInProgress = false;
    private boolean coverHidden = false;
    /**
     * Set by the first rendered frame and reset only in attachView; APM is reported only after it
     * is true.
     */
    private boolean firstFrameRendered;

    /**
     * duration comes from onPrepared; position is polled by updatePlayPosition.
     */
    private long duration, position;
    /**
     * Set on completion and cleared on each open; while true, buffering events are no longer
     * counted.
     */
    private boolean fullPlay = false;
    /**
     * Cleared by PlayUrlEvent so a pre-opened player prepares without starting; visibility changes
     * set it back to true.
     */
    private boolean autoStart = true;
    /**
     * Empty until the first open; startPlayback refuses to start while it is empty.
     */
    private String playUrl = "";
    @Nullable
    private MessageContract.MessageView presenter;
    private PlayerApmReporter apmReporter;

    /**
     * playStats holds the datetime and loadtime timings and params of one open; the audio and
     * video builders each time one buffering span and are cleared after it is reported.
     */
    private ApmParamsBuilder playStats;
    private ApmParamsBuilder audioBufferStats;
    private ApmParamsBuilder videoBufferStats;
    /**
     * Keeps the APM report to one per open; openPlayer clears it, and once set, buffering is no
     * longer counted.
     */
    private boolean playerApmReported;
    /**
     * Started and completed buffering spans; finishPlaybackStats compares them to report whether
     * every span finished.
     */
    private int videoBufferCount = 0, audioBufferCount = 0;
    private int videoBufferSuccessCount = 0, audioBufferSuccessCount = 0;
    /**
     * Limits the cache check in tryPreloadCache to once per attach.
     */
    private boolean preloadTriggered;
    private int bufferingMediaType;

    private View loadingLine;
    private ValueAnimator loadingAnimator;
    /**
     * Full width of the loading line when the animated value is 1.
     */
    private float screenWidth;
    /**
     * Two-element width/height array for sizing the player and cover; setContainerSize overwrites
     * it in place.
     */
    private int[] containerDimen = DisplayUtils.getScreenSize(getActivity());
    /**
     * -1 until download progress arrives; file_rate is only reported when it is zero or more.
     */
    private float avgDownloadSpeed = -1f;

    /**
     * Looks up PlayerStateApi, whose isShown() blocks startPlayback, and reads the hardware-decode
     * setting once.
     */
    public ShortVideoPlayDelegate(Activity hostActivity, Facade facade) {
        super(hostActivity);
        playerConfig = facade.getService(PlayerStateApi.class);
        hardwareDecode = HardwareDecodeConfig.isHardwareDecodeEnabled();
    }

    @Override
    public void attachView(View mRootView) {
        super.attachView(mRootView);
        firstFrameImage = (SVResizeImageView) mRootView.findViewById(R.id.fx_sv_player_first_frame);
        loadingLine = mRootView.findViewById(R.id.fx_sv_line_loading);
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        playerView = (SVPlayerView) mRootView.findViewById(R.id.fx_sv_player_play_view);
        apmReporter = new PlayerApmReporter();
        attached = true;
        preloadTriggered = false;
        firstFrameRendered = false;
        playStats = new ApmParamsBuilder();
        audioBufferStats = new ApmParamsBuilder();
        videoBufferStats = new ApmParamsBuilder();
        updateLayoutDimen();
    }


    /**
     * Writes into the existing array, so a cover image that finishes loading later also sizes
     * itself with the new values; the array is recreated from the screen size if null.
     */
    public void setContainerSize(int width, int height) {
        if (containerDimen == null) {
            containerDimen = DisplayUtils.getScreenSize(getActivity());
        }
        containerDimen[0] = width;
        containerDimen[1] = height;
        updateLayoutDimen();
    }

    /**
     * Does nothing before attachView because playerView is still null; the cover starts with a
     * 9:16 ratio until loadCoverImage supplies the bitmap's real size.
     */
    private void updateLayoutDimen() {
        if (playerView != null && containerDimen != null) {
            FanxingLogger.debug(TAG, " PlayerViewContainerDimen =" + Arrays.toString(containerDimen));
            firstFrameImage.setVideoSize(4, containerDimen[0], containerDimen[1], 9, 16);
            playerView.setContainerDimen(4, containerDimen[0], containerDimen[1]);
            playerView.requestLayout();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        FanxingLogger.debug(TAG, "onResume  mPageIndex -> " + pageIndex);
        // The pendingOpen path reopens the source that a HashCodeEvent stopped; otherwise playback
        // resumes and the start time is stamped again for duration accounting.
        if (visibleToUser && attached) {
            if (pendingOpen) {
                FanxingLogger.debug(TAG, "onResume open play");
                openPlayer();
                pendingOpen = false;
            } else {
                FanxingLogger.debug(TAG, "onResume start play");
                startPlayback();
                setPlayStartTime();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FanxingLogger.debug(TAG, "onPause  mPageIndex -> " + pageIndex);
        // Each pause also closes the stats, so a pause-resume cycle reports duration and resets
        // the buffering counters.
        if (visibleToUser && attached) {
            pausePlayback();
            finishPlaybackStats();
        }
    }


    /**
     * Hides both the loading line and the cover once video frames are visible.
     */
    private void onFirstFrameRendered() {
        FanxingLogger.debug(TAG, "PlayerListener onRendered mPageIndex -> " + pageIndex);
        toggleLoading(false);
        toggleCover(false);
    }


    @Override
    public void onDestroy() {
        FanxingLogger.debug(TAG, "onDestroy  mPageIndex -> " + pageIndex);
        attached = false;
        visibleToUser = false;
        if (firstFrameImage != null) {
            // Set directly instead of through toggleCover, because the handler messages may not be
            // processed any more.
            firstFrameImage.setVisibility(View.VISIBLE);
        }
        unbindPlayerListeners();
        MediaDownload.getProxy().unregisterCacheListener(downloadProgressListener);
        stopLoadingAnimation();
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Needs an attached view and an opus with a non-empty URL. It stops the old source, rebinds
     * listeners, shows loading, resets per-open flags and prepares the new source; playback itself
     * starts later in handlePrepared.
     */
    private void openPlayer() {
        if (isOpusMissing() || TextUtils.isEmpty(opusInfo.getPlayUrl())) {
            return;
        }
        if (!opusInfo.getPlayUrl().equals(playUrl)) {
            protocolReported = false;
        }
        playUrl = opusInfo.getPlayUrl();
        playStats.putParam("userdefined", playUrl);
        FanxingLogger.debug(TAG, "open player link -> " + playUrl + " this = " + this);
        stopPlayback();
        bindPlayerListeners();
        mainHandler.sendEmptyMessage(UPDATE_SHOW_LOADING);
        playerApmReported = false;
        fullPlay = false;
        // Config value 1, the default, enables pre-downloading the next video after this one is
        // cached.
        preDownloadEnabled = DKConfigHelper.getInt("dk_sv_pre_download_enable", 1) == 1;
        setPlayerSource(playUrl);
    }

    @Override
    public boolean isOpusMissing() {
        return isHostInvalid() || opusInfo == null || playerView == null;
    }

    /**
     * Builds a DataSource from the URL, opus id and decode flag and creates the video directory if
     * missing. The first-frame timer starts only while visible, the load timer always.
     * prepareAsync returns at once and onPrepared follows through playerListener. The reported
     * event depends on opusInfo.isHevcSupport().
     */
    public void setPlayerSource(String url) {
        if (playerView == null || opusInfo == null) {
            return;
        }
        FanxingLogger.debug(TAG, "---setPlayerSource: mPageIndex -> " + pageIndex + " source -> " + url);
        DataSource dataSource = new DataSource();
        dataSource.setPath(url);
        File file = new File(AppPaths.SV_VIDEO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        dataSource.setVideoId(opusInfo.id);
        dataSource.setUseHardware(hardwareDecode);
        playerView.setDataSource(mActivity.getApplicationContext(), dataSource);
        if (visibleToUser) {
            markDatetime();
        }
        markLoadTime();
        playerView.prepareAsync();
        if (opusInfo.isHevcSupport()) {
            EventReporter.onEventWithParam("dk_sv_play_265_source", opusInfo.id);
        } else {
            EventReporter.onEventWithParam("dk_sv_play_264_source", opusInfo.id);
        }
    }

    /**
     * Starts loadtime only while the reporter's bufferingReady flag is set and clears it, so one
     * open marks it once; onFirstFrameDemux ends it.
     */
    private void markLoadTime() {
        if (apmReporter.bufferingReady) {
            apmReporter.bufferingReady = false;
            playStats.markStart("loadtime");
        }
    }

    public void pausePlayback() {
        if (playerView != null) {
            FanxingLogger.debug(TAG, "---pausePlay this = " + this);
            playerView.pausePlay();
        }
    }

    /**
     * Starts only with a view and URL, when not paused, visible, and PlayerStateApi not shown;
     * returns whether it started, and every start resends the share message.
     */
    public boolean startPlayback() {
        boolean res = false;
        if (playerView != null && !TextUtils.isEmpty(playUrl) && !isPause && (visibleToUser == true)
                && !playerConfig.isShown()) {
            FanxingLogger.debug(TAG, "---startPlay this = " + this);
            playerView.startPlay();
            sendShareMessage();
            res = true;
        }
        return res;
    }

    /**
     * Starts datetime and the reporter's timeout timer only while startTimingArmed is set;
     * onFirstFrameRender ends datetime.
     */
    private void markDatetime() {
        if (apmReporter.startTimingArmed) {
            playStats.markStart("datetime");
            apmReporter.startTimeoutTimer();
        }
    }

    /**
     * Resets the reporter flags before stopping; the cover is shown even when there is no player
     * view.
     */
    public void stopPlayback() {
        if (playerView != null) {
            if (apmReporter != null) {
                apmReporter.resetFlags();
            }
            FanxingLogger.debug(TAG, "stopPlay");
            playerView.stopPlay();
        }
        toggleCover(true);
    }


    /**
     * Only a positive start time counts in accumulatePlayDuration, so this must run on each start
     * for watch time to be counted.
     */
    private void setPlayStartTime() {
        if (opusInfo != null) {
            opusInfo.setPlayStartTime(System.currentTimeMillis());
            FanxingLogger.debug(TAG, "setPlayStartTime = " + opusInfo.getPlayStartTime());
        }

    }

    //进行播放时长的累计
    public void accumulatePlayDuration() {
        // Example: start 10,000 ms, now 16,500 ms adds 6,500 ms. The start is then zeroed, so a
        // second call adds nothing until the next setPlayStartTime; a negative difference is
        // skipped.
        if (opusInfo != null) {
            if (opusInfo.getPlayStartTime() > 0) {
                long duration = System.currentTimeMillis() - opusInfo.getPlayStartTime();
                if (duration > 0) {
                    opusInfo.setPlayDuration(opusInfo.getPlayDuration() + duration);
                }
                opusInfo.setPlayStartTime(0);
            }
        }
    }

    /**
     * Counts one more loop of the same opus; reportPlayDuration resets it to 1.
     */
    public void incrementReplayCount() {
        if (opusInfo != null) {
            int replayCount = opusInfo.getReplayCount();
            opusInfo.setReplayCount(++replayCount);
        }
    }

    public boolean isPlayerPlaying() {
        if (playerView != null) {
            return playerView.isPlaying();
        }
        return false;
    }


    /**
     * Marks full play so later buffering is left out of APM, counts a replay and seeks to zero to
     * loop; an IllegalStateException from the seek is only logged.
     */
    private void handleCompletion() {
        fullPlay = true;
        if (playerView != null) {
            incrementReplayCount();
            try {
                playerView.seekTo(0);
            } catch (IllegalStateException e) {
                FanxingLogger.error(TAG, "onPlayerCompletion error:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts only when visible, not paused and autoStart is set. After a successful start it
     * queues the work message that sends a first-play report after video_play_report_duration
     * seconds (default 1, so 1,000 ms); reportPlayDuration removes it if the page leaves first.
     */
    private void handlePrepared() {
        if (visibleToUser && !isPause) {
            FanxingLogger.debug(TAG, "---onPlayerPrepared link -> " + opusInfo.getPlayUrl() + " mPlayerView = " + playerView);
            if (autoStart) {
                boolean startSuccess = startPlayback();
                if (startSuccess) {
                    setPlayStartTime();
                    getWorkHandler().sendEmptyMessageDelayed(UPDATE_SHOW_LOADING,
                            DKConfigHelper.getLong("video_play_report_duration", 1L) * 1000L);
                }
            }
        }
    }

    /**
     * Sent only in AB share mode and only once a presenter has been set.
     */
    private void sendShareMessage() {
        if (opusInfo != null && opusInfo.isABShareMode() && presenter != null){
            Message msg = Message.obtain();
            msg.arg1 = OpusInfo.SvBizExtend.getShareType(opusInfo);
            presenter.onCommand(MESSAGE_SHARE_TYPE, msg);
        }

    }

    /**
     * Info code 2 shows the loading line and 3 hides it; other codes and extra are ignored.
     */
    private void handleInfo(int what, int extra) {
        if (what == 2) {
            toggleLoading(true);
        } else if (what == 3) {
            toggleLoading(false);
        }
    }

    /**
     * Hides loading first. Codes 1, 4 and 10 reopen while retries remain, and code 20 switches to
     * software decoding and reopens with no retry limit. Returns true only when a reopen was made,
     * false otherwise.
     */
    private boolean handleError(int what, int extra) {
        toggleLoading(false);
        if (what == 1 || what == 4 || what == 10) {
            if (retryCount <= 2) {
                retryCount++;
                openPlayer();
                return true;
            }
        } else if (what == 20) {
            hardwareDecode = false;
            HardwareDecodeConfig.setHardwareDecodeEnabled(false);
            openPlayer();
            return true;
        }
        return false;
    }

    /**
     * Always shows loading. Counting happens only before completion and before the APM report, and
     * only for bufferingType 1: mediaType 0 goes to the audio counters and 1 to the video
     * counters.
     */
    private void handleBufferingStart(int mediaType, int bufferingType) {
        bufferingMediaType = mediaType;
        toggleLoading(true);
        if (fullPlay || playerApmReported) {
            return;
        }
        if (bufferingType == 1) {
            if (mediaType == 0) {
                audioBufferCount++;
                audioBufferStats.markStart("buf_time");
            } else if (mediaType == 1) {
                videoBufferCount++;
                videoBufferStats.markStart("buf_time");
            }
            FanxingLogger.debug(TAG, "apmVideoLoadingBlock BUFFERING_START bufType = " + bufferingType);
        }
        FanxingLogger.debug(TAG, "onBufferingStartHandle   mAudioBufferCount=" + audioBufferCount + "  mVideoBufferCount=" + videoBufferCount + "  mIsFullPlay =" + fullPlay + "  hasReportPlayerApm =" + playerApmReported);
    }

    /**
     * A span counts as completed only if its matching start mark exists, so an end without a
     * counted start is not added; each finished span is reported and its builder cleared.
     */
    private void handleBufferingEnd(int mediaType) {
        toggleLoading(false);
        if (fullPlay || playerApmReported) {
            return;
        }
        if (mediaType == 0
                && audioBufferStats.isStarted("buf_time")) {
            audioBufferSuccessCount++;//缓冲完成加一
            audioBufferStats.markEnd("buf_time");
            apmReporter.reportBufferingTime(mediaType, audioBufferStats);
            audioBufferStats.clear();
        } else if (mediaType == 1
                && videoBufferStats.isStarted("buf_time")) {
            videoBufferSuccessCount++;//缓冲完成加一
            videoBufferStats.markEnd("buf_time");
            apmReporter.reportBufferingTime(mediaType, videoBufferStats);
            videoBufferStats.clear();
        }
        FanxingLogger.debug(TAG, "onBufferingEndHandle   mAudioBufferSuccessCount=" + audioBufferSuccessCount
                + "  mVideoBufferSuccessCount=" + videoBufferSuccessCount + "  mIsFullPlay =" + fullPlay + "  hasReportPlayerApm =" + playerApmReported);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean fastScrolling) {
        super.onVisibilityChanged(isVisible, fastScrolling);
        if (!attached) {
            return;
        }
        FanxingLogger.debug(TAG, "setUserVisibleHint mIsVisibleToUser -> " + isVisible);
        if (isVisible) {
            autoStart = true;
            if (opusInfo != null) {
                SvRecordEntranceHelper.lastSongHash = opusInfo.hash;
            }
            if (fastScrolling) {
                return;
            }
            if (!TextUtils.isEmpty(playUrl)) {
                if (playerView.getPlayState() == 2
                        || playerView.getPlayState() == 1
                        || playerView.getPlayState() == 4) {
                    markDatetime();
                    markLoadTime();
                    startPlayback();
                    setPlayStartTime();
                } else if (playerView.getPlayState() == 0) {
                    openPlayer();
                }
            } else {
                openPlayer();
            }
        } else {
            autoStart = true;
            try {
                stopPlayback();
            } catch (Exception ignored) {
            }
            toggleCover(true);
            toggleLoading(false);
            // 上报进行播放上报
            finishPlaybackStats();
        }
    }

    /**
     * APM is sent once per open and only after a first frame. buf_cnt is the video buffering
     * count, clamped to zero. Buffer readiness is true only if every started span ended, e.g. 3
     * starts and 2 ends gives false. Duration reporting and the counter reset run on every call.
     */
    private void finishPlaybackStats() {
        apmReporter.onPlayerState(4);
        if (!playerApmReported && firstFrameRendered) {
            playerApmReported = true;
            playStats.putParam("buf_cnt", (videoBufferCount < 0 ? 0 : videoBufferCount) + "");//首帧之后卡顿次数
            if (avgDownloadSpeed >= 0) {
                playStats.putParam("file_rate", avgDownloadSpeed + "");
            }
            apmReporter.reportPlayerApm(playStats);
            apmReporter.reportAudioBufferCount(audioBufferCount);
            if (audioBufferCount > 0) {
                apmReporter.reportBufferReady(0, audioBufferCount == audioBufferSuccessCount);
            }
            if (videoBufferCount > 0) {
                apmReporter.reportBufferReady(1, videoBufferCount == videoBufferSuccessCount);
            }
        }
        accumulatePlayDuration();
        reportPlayDuration();
        resetBufferCounters();
    }

    /**
     * Counters are reset only once apmReporter exists, that is after attachView.
     */
    private void resetBufferCounters() {
        if (apmReporter != null) {
            apmReporter.resetFlags();
            audioBufferCount = videoBufferCount = 0;
            audioBufferSuccessCount = videoBufferSuccessCount = 0;
        }
        if (audioBufferStats != null) {
            audioBufferStats.clear();
        }
        if (videoBufferStats != null) {
            videoBufferStats.clear();
        }
    }

    /**
     * 进行视频播放时长的上报
     */
    private void reportPlayDuration() {
        if (opusInfo != null) {
            String videoId = opusInfo.getId();
            int replayCount = opusInfo.getReplayCount();
            long playDuration = opusInfo.getPlayDuration();
            int opusSource = playerConfig.getStatisticsFrom();
            String extValues = opusSource + "," + playDuration / 1000 + "," + replayCount;
            EventReporter.onEventWithThreeParams("dk_video_play_duration", videoId, extValues, StatsReporter.buildOpusExtra(opusInfo));
            if (playDuration > 5000) {
                EventReporter.onEventWithThreeParams("dk_video_play_effective", videoId, "", StatsReporter.buildOpusExtra(opusInfo));
            }
            // Drops the pending first-play report so it cannot follow this duration report.
            getWorkHandler().removeMessages(UPDATE_SHOW_LOADING);
            if (!protocolReported) {
                if (playDuration > 300 && playDuration <= 1000) {
                    reportPlayToServer(1, 0);
                } else if (playDuration > 1000) {
                    reportPlayToServer((int) playDuration / 1000, 0);
                }
            }
            // Starts the next viewing at one play with no accumulated time.
            opusInfo.setReplayCount(1);
            opusInfo.setPlayDuration(0L);
        }
    }

    /**
     * Only one request runs at a time; calls made meanwhile are dropped, not queued. Success sets
     * protocolReported, which stops later duration reports from sending again, while a failure or
     * no network only clears the in-progress flag so a later call can try again. firstPlay is 1
     * from the delayed work message and 0 from the duration report.
     */
    public void reportPlayToServer(int duration, int firstPlay) {
        if (reportInProgress == false){
            reportInProgress = true;
            VideoReportProtocol req = new VideoReportProtocol(
                    getActivity().getApplicationContext());
            req.reportView(opusInfo.getId(), duration, firstPlay, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String s) {
                    protocolReported = true;
                    reportInProgress = false;
                }

                @Override
                public void onNoNetwork() {
                    reportInProgress = false;
                }

                @Override
                public void onError(Integer integer, String s) {
                    reportInProgress = false;
                }
            });
        }

    }

    /**
     * A non-empty URL loads at half the screen size; the view tag makes a late callback for an
     * older URL do nothing, and a matching bitmap resizes the cover to its own aspect. An empty
     * URL goes to DraweeImageLoader with the placeholder.
     */
    public void loadCoverImage(String url) {
        if (firstFrameImage != null) {
            if (!TextUtils.isEmpty(url)) {
                ImageSize loadImagePixels = new ImageSize(DisplayUtils.getScreenWidth(mActivity) / 2,
                        DisplayUtils.getScreenHeight(mActivity) / 2);
                firstFrameImage.setTag(url);
                AppFacade.getImageLoader().displayImageSized(url, firstFrameImage, loadImagePixels.getWidth(), loadImagePixels.getHeight(), R.drawable.fx_pub_empty_background, new SimpleImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (firstFrameImage != null && firstFrameImage.getTag() != null && firstFrameImage.getTag().equals(imageUri)) {
                            firstFrameImage.setVideoSize(4, containerDimen[0], containerDimen[1], loadedImage.getWidth(), loadedImage.getHeight());
                            firstFrameImage.setImageBitmap(loadedImage);
                        }
                    }
                });
            } else {
                DraweeImageLoader.loadUrl(firstFrameImage, url, R.drawable.fx_pub_empty_background, false);
            }
        }
    }

    @Override
    public void onOpusChanged(OpusInfo info, boolean isScrolling, boolean isFromCreate) {
        boolean diffUrl = !playUrl.equals(info.getPlayUrl());
        super.onOpusChanged(info, isScrolling, isFromCreate);
        FanxingLogger.debug(TAG, "updateView mIsPageVisible -> " + visibleToUser
                + "  fastScrolling = " + isScrolling + " this = " + this);
        if (!isScrolling) {
            loadCoverImage(info.getPlayCover());
            if (visibleToUser && !isPlayerPlaying() && diffUrl) {
                openPlayer();
            } else if (isPlayerPlaying()) {
                sendShareMessage();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMainMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_SHOW_LOADING:
                FanxingLogger.debug(TAG, "UI_SHOW_LOADING mPageIndex -> " + pageIndex);
                if (loadingLine != null) {
                    loadingLine.setVisibility(View.VISIBLE);
                    startLoadingAnimation();
                }
                break;
            case UPDATE_HIDE_LOADING:
                FanxingLogger.debug(TAG, "UI_HIDE_LOADING mPageIndex -> " + pageIndex);
                loadingHidden = true;
                break;
            case UI_SHOW_COVER_IMG:
                firstFrameImage.setVisibility(View.VISIBLE);
                break;
            case UI_HIDE_COVER_IMG:
                FanxingLogger.debug(TAG, "UI_HIDE_COVER_IMG mPageIndex -> " + pageIndex);
                firstFrameImage.setVisibility(View.GONE);
                break;
        }
        return super.handleMainMessage(msg);
    }

    @Override
    public boolean handleWorkMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PLAY_POSITION:
                updatePlayPosition();
                return true;
            case UPDATE_SHOW_LOADING:
                reportPlayToServer((int) DKConfigHelper.getLong("video_play_report_duration", 1), 1);
                break;
        }
        return super.handleWorkMessage(msg);
    }


    @Override
    public void onNetworkChanged(boolean connected) {
        if (visibleToUser && !isPause) {
            if (connected) {
                if (playerView != null) {
                    if (playerView.getPlayState() <= 2) {
                        openPlayer();
                    } else {
                        playerView.startPlay();
                        toggleLoading(false);
                    }
                }
            } else {
                toggleLoading(true);
            }
        }
    }


    /**
     * Removes the opposite pending message first, so with several quick calls the last one decides
     * the state.
     */
    private void toggleLoading(boolean show) {
        if (mainHandler != null) {  //主线程未销毁
            if (show) {
                mainHandler.removeMessages(UPDATE_HIDE_LOADING);
                mainHandler.sendEmptyMessage(UPDATE_SHOW_LOADING);
            } else {
                mainHandler.removeMessages(UPDATE_SHOW_LOADING);
                mainHandler.sendEmptyMessage(UPDATE_HIDE_LOADING);
            }
        }
    }



    /**
     * Same last-call-wins pattern as toggleLoading, for the cover image.
     */
    private void toggleCover(boolean show) {
        if (mainHandler != null) {
            if (show) {
                coverHidden = false;
                mainHandler.removeMessages(UI_HIDE_COVER_IMG);
                mainHandler.sendEmptyMessage(UI_SHOW_COVER_IMG);

            } else {
                mainHandler.removeMessages(UI_SHOW_COVER_IMG);
                mainHandler.sendEmptyMessage(UI_HIDE_COVER_IMG);
            }
        }
    }

    /**
     * The animator is built once and runs 0 to 2 over 600 ms, repeating. Width is screenWidth
     * times the value below 1.1, snapped to full between 0.9 and 1.1, and zero for the rest; e.g.
     * width 1080 and value 0.5 give 540, value 1.5 gives 0. Layout is requested only when the
     * width changes.
     */
    private void startLoadingAnimation() {
        if (loadingAnimator == null) {
            loadingAnimator = ValueAnimator.ofFloat(0, 2).setDuration(600);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    int progressWidth = 0;
                    if (value < 1.1f) {
                        if (value > 0.9f && value < 1.1f) {
                            value = 1;
                        }
                        progressWidth = (int) (screenWidth * value);
                    }
                    if (loadingLine != null && loadingLine.getLayoutParams() != null
                            && loadingLine.getLayoutParams().width != progressWidth) {
                        loadingLine.getLayoutParams().width = progressWidth;
                        loadingLine.requestLayout();
                    }
                }
            });
            loadingAnimator.addListener(new AnimUtils.SimpleAnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                    super.onAnimationRepeat(animator);
                    if (loadingHidden) {
                        stopLoadingAnimation();
                        if (loadingLine != null) {
                            loadingLine.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
        // Starting clears loadingHidden so the new run is not stopped at its first repeat.
        if (!loadingAnimator.isRunning()) {
            loadingHidden = false;
            loadingAnimator.start();
        }
    }

    /**
     * Only cancels the animator; the line keeps its last width and visibility.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    /**
     * Returns 0 when no player view is attached.
     */
    public long getPlayPosition() {
        return playerView != null ? playerView.getPlayPositionMs() : 0l;
    }

    /**
     * Re-polls every 1,000 ms until the position passes half the duration, e.g. duration 20,000 ms
     * stops polling after 10,000 ms.
     */
    private void updatePlayPosition() {
        position = getPlayPosition();
        if (position > duration / 2f) {
            getWorkHandler().removeMessages(UPDATE_PLAY_POSITION);
        } else {
            getWorkHandler().removeMessages(UPDATE_PLAY_POSITION);
            getWorkHandler().sendEmptyMessageDelayed(UPDATE_PLAY_POSITION, 1000);
        }
    }

    /**
     * Forwards player callbacks to the handle methods above; onPrepared also records duration,
     * bitrate and the video type for APM before deciding whether to start.
     */
    private IMediaPlayerListener playerListener = new IMediaPlayerListener() {
        @Override
        public void onPrepared(IVideoPlayer mp) {
            FanxingLogger.debug(TAG, "onPrepared mIsPageVisible -> " + visibleToUser
                    + " isPause -> " + isPause + " mPageIndex -> " + pageIndex);
            if (mp != null) {
                duration = mp.getDuration();
            }
            if (apmReporter != null) {
                apmReporter.reportBitRate(mp);
            }
            playStats.putParam("para1", "" + PlayerApmReporter.getVideoType(mp));
            handlePrepared();
        }

        @Override
        public void onInfo(IVideoPlayer mp, int what, int extra) {
            FanxingLogger.debug(TAG, "onInfo mPageIndex -> " + pageIndex + " what -> " + what + " extra -> " + extra);
            handleInfo(what, extra);
        }

        @Override
        public void onCompletion(IVideoPlayer mp) {
            FanxingLogger.debug(TAG, "PlayController->onCompletion mPageIndex -> " + pageIndex);
            handleCompletion();
        }

        @Override
        public boolean onError(IVideoPlayer mp, int what, int extra) {
            FanxingLogger.debug(TAG, "onError what -> " + what + " mPageIndex -> " + pageIndex);
            if (apmReporter != null) {
                apmReporter.onPlayerState(2);
            }
            return handleError(what, extra);
        }

        @Override
        public void onSeekComplete(IVideoPlayer mp) {
        }

        @Override
        public void onBufferingStart(IVideoPlayer mp, int mediaType, int bufferingType) {
            handleBufferingStart(mediaType, bufferingType);
        }

        @Override
        public void onBufferingEnd(IVideoPlayer mp, int mediaType) {
            handleBufferingEnd(mediaType);
        }

        @Override
        public void onBufferingUpdate(IVideoPlayer mp, int t) {

        }

        @Override
        public void onStopped(IVideoPlayer mp) {
        }

        @Override
        public void onFirstFrameRender(IVideoPlayer mp) {
            FanxingLogger.debug(TAG, "OnFirstFrameRender mPageIndex -> " + pageIndex);
            if (apmReporter != null) {
                apmReporter.onPlayerState(1);
            }
            firstFrameRendered = true;
            playStats.markEnd("datetime");
            onFirstFrameRendered();
        }

        @Override
        public void onFirstFrameDemux(IVideoPlayer mp) {
            playStats.markEnd("loadtime");
        }
    };

    /**
     * Each surface update checks for preloading, and a destroyed surface brings back the cover.
     */
    private IPlayerView.ISurfaceUpdateListener surfaceListener = new IPlayerView.ISurfaceUpdateListener() {
        @Override
        public void onSurfaceAvailable() {

        }

        @Override
        public void onSurfaceUpdate() {
            tryPreloadCache();
        }

        @Override
        public void onSurfaceDestory() {
            toggleCover(true);
            if (opusInfo != null) {
                FanxingLogger.debug(TAG, "---onSurfaceDestory link -> " + opusInfo.getPlayUrl()
                        + " mPlayerView = " + playerView);
            }
        }
    };

    /**
     * Called on every open so the listeners are bound before the source is prepared.
     */
    private void bindPlayerListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(playerListener);
            playerView.setSurfaceUpdateListener(surfaceListener);
        }

    }

    /**
     * Called in onDestroy so later player callbacks no longer reach this delegate.
     */
    private void unbindPlayerListeners() {
        if (playerView != null) {
            playerView.setPlayerListener(null);
            playerView.setSurfaceUpdateListener(null);
        }
    }



    /**
     * Read again from config on every open.
     */
    private boolean preDownloadEnabled = true;

    /**
     * Runs once per attach after playback passes 3,000 ms: a cached URL preloads the next video at
     * once, otherwise a progress listener waits for this URL to finish.
     */
    private void tryPreloadCache() {
        if (playerView != null && preDownloadEnabled && playerView.getPlayPositionMs() > 3000
                && !TextUtils.isEmpty(playUrl) && !preloadTriggered) {
            preloadTriggered = true;
            if (MediaDownload.getProxy().isCached(playUrl)) {
                FanxingLogger.debug("SVPreLoadMgr", " isCached: url=" + playUrl);
                notifyCacheReady();
            } else if (downloadProgressListener != null) {
                MediaDownload.getProxy().registerProgressListener(downloadProgressListener, playUrl);
            }

        }
    }

    /**
     * Stores speed for the file_rate param; at 100 percent it unregisters itself and starts the
     * next preload.
     */
    private DownLoadProgressListener downloadProgressListener = new DownLoadProgressListener() {
        @Override
        public void onProgress(String url, int percentAvailable, float speed) {
            avgDownloadSpeed = speed;
            FanxingLogger.debug("SVPreLoadMgr", "cur DownloadSv--onProgress: url=" + url + " percentAvailable=" + percentAvailable);
            if (percentAvailable >= 100) {
                MediaDownload.getProxy().unregisterCacheListener(this);
                notifyCacheReady();
            }
        }
    };

    /**
     * Asks VideoPreloadManager for the next video only while attached and pre-download is enabled.
     */
    private void notifyCacheReady() {
        if (playerView != null && preDownloadEnabled) {
            VideoPreloadManager.getInstance().preloadNext();
        }
    }

    /**
     * Pauses then starts again while visible, going through startPlayback's usual checks.
     */
    public void onEventMainThread(StubEvent event) {
        if (visibleToUser && !isHostInvalid()) {
            pausePlayback();
            startPlayback();
        }
    }

    /**
     * When the event's hash code differs from this host activity's, the player stops and
     * pendingOpen makes the next onResume reopen it.
     */
    public void onEventMainThread(HashCodeEvent event) {
        if (mActivity.hashCode() != event.hashCode) {
            if (playerView != null) {
                pendingOpen = true;
                stopPlayback();
                toggleCover(true);
            }
        }
    }

    /**
     * Pre-opens a matching URL with autoStart off, so preparing does not start playback; a later
     * visibility change turns autoStart back on and resumes from the prepared state.
     */
    public void onEventMainThread(PlayUrlEvent event) {
        if (event != null) {
            FanxingLogger.debug(TAG,
                    "SVPreLoadMgr : isHostInvalid=" + isHostInvalid()
                            + "  isPause=" + isPause + "  getPlayUrl =" + (opusInfo != null ? opusInfo.getPlayUrl() : null)
                            + "  event.mPlayUrl =" + event.playUrl);
            if (!isHostInvalid() && !isPause && opusInfo != null && opusInfo.getPlayUrl()
                    .equals(event.playUrl)) {
                autoStart = false;
                openPlayer();
                FanxingLogger.debug("SVPreLoadMgr", "PreCreateVideoPlayerEvent " + event.playUrl);
            }
        }
    }


    @Override
    public void sendMessage(Message message) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Reports the host as gone whenever isHostInvalid() is true.
     */
    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    /**
     * The view set here receives share-type commands from sendShareMessage.
     */
    @Override
    public void setPresenter(MessageContract.MessageView messageView) {
        this.presenter = messageView;
    }
}
