/*
 * Drives autoplay of one video at a time inside a scrolling list. Scroll, network and lifecycle
 * events call startTimer, which after a short delay asks the ItemSource for candidates, takes the
 * first one with media info and binds the player view of its VideoLayout; stopTimer and stopPlay
 * undo this. Player callbacks are turned into messages for a PlayHandler on the main looper and
 * handled in dispatchMessage. Shared flags such as playerStopped, timerRunning, paused and
 * manualPaused gate every transition. Play time is summed into the selected item's OpusInfo and
 * reported in whole seconds when playback is stopped or paused.
 */
package com.zaltatro.shortvideoapp.module.listplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.protocol.VideoReportProtocol;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListPlayManager {

    /**
     * Message codes that the player listener posts to messageHandler; dispatchMessage maps each
     * one to a single handler method.
     */
    protected final int MSG_FIRST_FRAME = 1020;
    protected final int MSG_PREPARED = 1030;
    protected final int MSG_COMPLETION = 1040;
    protected final int MSG_ERROR = 1050;
    protected final int MSG_INFO = 1060;
    protected final int MSG_BUFFER_START = 1070;
    protected final int MSG_BUFFER_END = 1080;

    /**
     * Delay before the timer task runs; while sFirstDelay is set the task waits
     * FIRST_TIMER_SHOW_DELAY instead.
     */
    private static final long TIMER_SHOW_DELAY = 300;
    private static final long FIRST_TIMER_SHOW_DELAY = 1000;
    /**
     * Static, so every instance shares it: the first playSource call clears it and release sets it
     * again, so the next manager's first timer waits the longer delay.
     */
    private static boolean sFirstDelay = true;
    /**
     * Cleared for good once the player reports error code 20, so later sources of this manager are
     * prepared without hardware decoding.
     */
    private volatile boolean useHardwareDecode = HardwareDecodeConfig.isHardwareDecodeEnabled();
    private Activity activity;
    private PlayHandler messageHandler;
    private SVPlayerView playerView;
    private Runnable timerTask;
    private PlayStatusListener statusListener;
    private VideoLayout videoLayout;
    private BroadcastReceiver networkReceiver;
    /**
     * Tracks registration so the receiver is registered and unregistered at most once per cycle;
     * Context.unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean receiverRegistered;
    private boolean playStarted;
    /**
     * True from scheduling the timer task until it runs or stopTimer is called; while it is set,
     * startTimer does not reschedule and onPlayerPrepared stops the player instead of starting it.
     */
    private boolean timerRunning;
    /**
     * Set by stopTimer and checked inside the timer task, so a task that was already dequeued
     * still bails out; startTimer clears it when scheduling.
     */
    private boolean timerStopped;
    /**
     * Starts true; playSource clears it and stopPlay or retryPlay sets it again. Most player
     * callbacks ignore events while it is true.
     */
    private volatile boolean playerStopped = true;
    /**
     * Set when the timer is scheduled, and cleared on pause or when the task finds nothing
     * playable; resume skips re-registering and rescheduling while it is set.
     */
    private boolean autoPlayPending;
    private boolean networkAvailable;
    /**
     * Counts consecutive retries of errors 1, 3, 4 and 10; it is reset by info messages,
     * completion, resume, the manual toggle and item changes.
     */
    private int retryCount;
    /**
     * Latest candidates from itemSource; pickNextItem reads the head and playItem removes rejected
     * entries.
     */
    private List<PlayItem> items;
    /**
     * Last RecyclerView scroll state; 0 equals SCROLL_STATE_IDLE, so autoplay is allowed before
     * any scroll event arrives.
     */
    private int scrollState = 0;
    private ItemSource itemSource;
    /**
     * Direction of the last onScrolled, passed to ItemSource.fetchItems as fromUp; a dy of 0
     * counts as true.
     */
    private boolean scrollingDown;
    /**
     * Item currently bound or being played; its opusInfo holds the play start time and the
     * accumulated duration.
     */
    private PlayItem selectedItem;
    private Runnable pendingStopTask;
    private boolean hasFocus = true;
    private volatile boolean paused = false;
    /**
     * Set when the user pauses through togglePlayPause; it blocks autoplay from resume and the
     * network receiver until a toggle or an item change clears it.
     */
    private volatile boolean manualPaused = false;
    private volatile boolean visibleToUser = true;
    //用于列表页的统计数据区分
    private int fromType;


    /**
     * The handler is bound to the main looper, so player events and timer tasks run on the main
     * thread; init runs last as a hook for subclasses.
     */
    public ListPlayManager(Activity context, int fromType) {
        activity = context;
        this.fromType = fromType;
        messageHandler = new PlayHandler(this, Looper.getMainLooper());
        networkAvailable = NetworkUtils.isNetworkConnected(context);
        init();
    }

    /**
     * Sums and reports play time, then tears down the receiver, timer and player; clearing
     * autoPlayPending lets the next resume restart autoplay.
     */
    public void pause() {
        paused = true;
        accumulatePlayDuration();
        reportPlayDuration();
        logDebug("pause");
        autoPlayPending = false;
        unregisterNetworkReceiver();
        stopTimer();
        stopPlay();
    }

    /**
     * Does nothing while hidden from the user. Otherwise it re-registers the network receiver and,
     * unless the user paused manually or the list is scrolling, schedules autoplay; both steps are
     * skipped while an autoplay is still pending.
     */
    public void resume() {
        if (!visibleToUser) {
            return;
        }
        retryCount = 0;
        paused = false;
        logDebug("resume");
        if (!autoPlayPending) {
            registerNetworkReceiver();
            logDebug("resume  isManualPause: " + manualPaused);
            if (!manualPaused && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                startTimer();
            }
        }
    }

    /**
     * 可以播放状态监听接口，指定开始播放时回调
     */
    public interface PlayStatusListener {
        /**
         * 视频准备播放的时候回调
         */
        void onPrepare(OpusInfo opusInfo);
    }

    /**
     * Empty hook called from the constructor, so an override runs before the subclass's own field
     * initializers have run.
     */
    public void init() {
        //do by the sub class
    }

    /**
     * Set the play status listener.
     *
     * @param listener The listener
     */
    public void setPlayStatusListener(PlayStatusListener listener) {
        statusListener = listener;
    }

    /**
     * 设置可播放数据源
     */
    public void setItemSource(ItemSource scheduler) {
        itemSource = scheduler;
    }


    /**
     * 绑定recyclerview 以为了监听RecyclerView的滚动状态，当发生停止滚动时就去查找可播放的视频，否则就停止播放
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Uses checkTop true, so an idle list only starts autoplay when the RecyclerView's top
            // edge sits at 0 within its parent.
            recyclerView.addOnScrollListener(createScrollListener(true));
        }
    }

    /**
     * attach recyclerView scroll listener
     */
    public RecyclerView.OnScrollListener createScrollListener(final boolean checkTop) {
        // The listener writes this manager's scrollState and scrollingDown, so every list attached
        // to it overwrites them.
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Any non-idle state stops the timer; an idle state restarts it, and with checkTop
                // it also requires recyclerView.getTop() to be 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停顿在最顶部才启动自动播放
                    if (checkTop && recyclerView.getTop() == 0) {
                        startTimer();
                    } else if (!checkTop) {
                        startTimer();
                    } else {
                        stopTimer();
                    }
                } else {
                    stopTimer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingDown = dy >= 0;
                // Runs on every scroll step, stopping playback as soon as the current host reports
                // isPlayable() true.
                checkPlayableItem();
            }
        };
        return listener;
    }

    /**
     * 检测能播放的Item
     */
    public void checkPlayableItem() {
        VideoHost host = null;
        if (selectedItem != null) {
            host = selectedItem.host;
        } else {
            host = null;
        }
        // Acts only while a player is running for a selected item whose host returns isPlayable()
        // true; time is then reported, playback stopped, and the selection and manual pause
        // dropped so the next timer run picks afresh.
        if (!playerStopped && host != null && host.isPlayable()) {
            accumulatePlayDuration();
            reportPlayDuration();
            stopPlay();
            manualPaused = false;
            selectedItem = null;
            retryCount = 0;
        }
    }

    private void reportPlayDuration() {
        // Reports only a positive accumulated duration, converted from ms to whole seconds, e.g.
        // 3500 ms becomes 3; the total is zeroed afterwards so the same time is never sent twice.
        if (selectedItem != null && selectedItem.opusInfo != null && selectedItem.opusInfo.getPlayDuration() > 0) {
            long duration = selectedItem.opusInfo.getPlayDuration();
            // fromType 1 adds an extra statistics event carrying the item id and the seconds as a
            // string.
            if (fromType == 1) {
                EventReporter.onEventWithTwoParams("dk_focus_list_video_auto_stop", selectedItem.opusInfo.id, (int) (duration / 1000) + "");
            }
            reportDuration((int) (duration / 1000));
            selectedItem.opusInfo.setPlayDuration(0);
        }
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
    }

    /**
     * release resources
     */
    public void release() {
        // Timer, receiver and player are stopped first, while the activity and handler references
        // are still set; sFirstDelay is reset so the next autoplay waits the longer first delay.
        stopTimer();
        unregisterNetworkReceiver();
        stopPlay();
        sFirstDelay = true;
        activity = null;
        videoLayout = null;
        itemSource = null;
        timerTask = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        // Drops any queued player messages and timer tasks so that none of them run against the
        // cleared state.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        selectedItem = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册广播
     */
    public void registerNetworkReceiver() {
        // The receiver is built once and reused across pause and resume cycles.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    networkAvailable = NetworkUtils.isNetworkConnected(context);
                    // A connected, idle list restarts autoplay unless the user paused manually;
                    // losing the network, or any change while scrolling, stops both the timer and
                    // playback.
                    if (networkAvailable && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        //网络可用
                        if (!manualPaused) {
                            startTimer();
                        }
                    } else {
                        stopTimer();
                        stopPlay();
                    }
                }
            };
        }

        // Skipped after release has cleared activity, and when already registered, to avoid
        // registering twice.
        if (activity != null && !receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    public void unregisterNetworkReceiver() {
        // 取消广播监听
        if (activity != null && networkReceiver != null && receiverRegistered) {
            activity.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Ignores errors while paused or stopped, resetting retries. Otherwise it shows loading, then
     * by code: 1, 3, 4 and 10 retry up to three times (retryCount 0→1→2→3, and the fourth error
     * resets it to 0 and stops), while 20 disables hardware decoding and moves to the next item.
     */
    public void onPlayerError(int what, int extra) {
        logDebug(" error " + what + " mSVRetryTimes: " + retryCount);
        if (paused) {
            retryCount = 0;
            return;
        }
        if (playerStopped) {
            retryCount = 0;
            return;
        }

        if (videoLayout != null) {
            videoLayout.showLoading();
            videoLayout.reset();
        }

        switch (what) {
            case 1:
            case 3:
            case 4:
            case 10: {
                // With no selection there is nothing to retry, so the next candidate in items is
                // tried instead.
                if (retryCount < 3) {
                    retryCount++;
                    if (selectedItem != null) {
                        retryPlay();
                    } else {
                        playNext();
                    }
                } else {//播放失败并且重试3次都失败的清空下
                    retryCount = 0;
                    stopPlay();
                }
                break;
            }
            // Later sources also prepare without hardware decoding because useHardwareDecode stays
            // false.
            case 20: {
                useHardwareDecode = false;
                stopPlay();
                playNext();
            }
        }
    }

    /**
     * Stops the current player directly rather than through stopPlay, keeping the item bound, then
     * replays the selected item's URL; selectedItem and its opusInfo must be non-null.
     */
    private void retryPlay() {
        if (playerView != null) {
            playStarted = false;
            cancelPendingStop();
            playerView.stopPlay();
            playerStopped = true;
        }
        final String playUrl;
        playUrl = selectedItem.opusInfo.getPlayUrl();
        playSource(playUrl);
    }

    /**
     * Loops the video: time so far is summed, the player seeks to 0 and a new start time is
     * recorded, so each loop's time adds to the same total.
     */
    private void onPlayComplete() {
        logDebug("onComplete");
        if (paused) {
            retryCount = 0;
            return;
        }
        if (playerStopped) {
            retryCount = 0;
            return;
        }

        accumulatePlayDuration();
        retryCount = 0;
        if (playerView != null) {
            playerView.seekTo(0);
            recordPlayStartTime();
        }
    }

    /**
     * The listener is told before the checks, even when playback will not start. A prepared source
     * starts only if playback is not stopped and no timer is pending; a pending timer means a new
     * selection is due, so this source is stopped instead.
     */
    public void onPlayerPrepared() {
        logDebug("prepared");
        if (statusListener != null && selectedItem != null) {
            statusListener.onPrepare(selectedItem.opusInfo);
        }
        if (playerView != null && !playerStopped && !timerRunning) {
            logDebug("on prepared=>startPlay");
            beforeStartPlay();
            startPlayer();
            playStarted = true;
            recordPlayStartTime();
            if (fromType == 1) {
                EventReporter.onEventWithParam("dk_focus_list_video_auto_play", selectedItem.opusInfo.id);
            }
        } else if (timerRunning) {
            logDebug("on prepared=>stopPlay ");
            accumulatePlayDuration();
            stopPlay();
        }
    }

    /**
     * Hook for subclasses, called before a source is prepared and before each start or resume of
     * playback.
     */
    public void beforeStartPlay() {
    }

    /**
     * on playing video
     */
    public void onFirstFrame() {
        logDebug("onRendered." + (selectedItem != null ? selectedItem.toString() : "mSelectedItem is null"));
        // Shows the cover only when an item is selected and hides the loading view, both only
        // while playback is live.
        if (!playerStopped && videoLayout != null) {
            videoLayout.setCoverVisible(selectedItem != null);
            videoLayout.hideLoading();
        }
    }

    /**
     * Runs 100 ms after the player reports that buffering ended, unless a buffering start arrives
     * first and cancels it.
     */
    private void onBufferEnd() {
        logDebug("onBufferEnd");
        if (videoLayout != null) {
            videoLayout.hideLoading();
        }
    }

    /**
     * Delayed by 100 ms and cancelled by a buffering end or the first frame, so short stalls never
     * flash the loading view.
     */
    private void onBufferStart() {
        logDebug("onBuffer");
        if (videoLayout != null) {
            videoLayout.showLoading();
        }
    }

    /**
     * start timer
     */
    public void startTimer() {
        logDebug("starTimer: isPaused: " + paused + " mTimerRunning: "
                + timerRunning + " mPlayerStopped: " + playerStopped + " mHasFocus: " + hasFocus);
        // The task is created once and reused; removeCallbacks only finds it because it stays the
        // same instance.
        if (timerTask == null) {
            timerTask = new Runnable() {
                @Override
                public void run() {
                    logDebug("timer start");
                    timerRunning = false;
                    // Bails out if stopTimer ran after the task was queued or focus was lost;
                    // losing focus also ends the pending autoplay and stops network listening.
                    if (timerStopped || !hasFocus) {
                        if (!hasFocus) {
                            autoPlayPending = false;
                            unregisterNetworkReceiver();
                        }
                        return;
                    }
                    if (itemSource == null) {
                        return;
                    }

                    // Each run refetches candidates for the current scroll direction and replaces
                    // items; only the first entry with media info is tried.
                    List<PlayItem> originItems = itemSource.fetchItems(scrollingDown);
                    items = originItems;
                    if (items != null && !items.isEmpty()) {
                        PlayItem playItem = pickNextItem();
                        // If canPlay fails, or there are no candidates, the pending autoplay ends
                        // without touching current playback.
                        if (canPlay(playItem)) {
                            playItem(playItem);
                        } else {
                            autoPlayPending = false;
                        }
                    } else {
                        autoPlayPending = false;
                    }
                }
            };
        }
        // Schedules only when not paused, no timer is queued, nothing is playing and focus is
        // held; the very first run waits 1000 ms and later runs wait 300 ms.
        if (!paused && !timerRunning && playerStopped && hasFocus) {
            autoPlayPending = true;
            timerRunning = true;
            timerStopped = false;
            messageHandler.removeCallbacks(timerTask);
            messageHandler.postDelayed(timerTask, sFirstDelay ? FIRST_TIMER_SHOW_DELAY
                    : TIMER_SHOW_DELAY);
        }
    }

    /**
     * stop timer
     */
    public void stopTimer() {
        // Guarded by timerStopped, so repeated calls do nothing until startTimer clears the flag.
        if (messageHandler != null && !timerStopped) {
            timerStopped = true;
            timerRunning = false;
            messageHandler.removeCallbacks(timerTask);
        }
    }

    /**
     * Unbinds the previous selection before choosing, so its layout returns to the paused look.
     * Returns items[0] when it has media info, and otherwise null even if later entries have it.
     */
    private PlayItem pickNextItem() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (selectedItem != null) {
            unbindPlayer(selectedItem);
            selectedItem = null;
        }
        PlayItem playItem;
        if (items.size() != 0) {
            playItem = items.get(0);
            if (playItem != null && playItem.opusInfo != null) {
                logDebug("new item");
                return playItem;
            }
        }
        return null;
    }

    /**
     * Plays the item when its host exists and returns isPlayable() false. Otherwise it removes the
     * item from items and recurses on the new first entry, ending when pickNextItem returns null;
     * removal uses equals, so it drops the first entry with the same index and info.
     */
    private void playItem(PlayItem item) {
        if (item == null)
            return;
        if (item.host != null && !item.host.isPlayable()) {
            selectedItem = item;
            // stopPlay runs with the new item already selected, so any player still bound to it is
            // unbound before it is bound again.
            stopPlay();
            final String playUrl = selectedItem.opusInfo.getPlayUrl();
            playSource(playUrl);
        } else {
            if (items != null && items.contains(item)) {
                items.remove(item);
            }
            playItem(pickNextItem());
        }
    }

    /**
     * 上报播放时长
     */
    public void reportDuration(int duration) {
        // Sends the view report for the selected item; the duration is in the seconds passed by
        // reportPlayDuration.
        if (selectedItem != null && selectedItem.opusInfo != null) {
            VideoReportProtocol protocol = new VideoReportProtocol(AppFacade.getApplication());
            protocol.reportView(selectedItem.opusInfo.getId(), duration, 1, null);
        }
    }

    /**
     * Resets the bound layout, then plays the first candidate in items, or stops playback if none
     * remains.
     */
    private void playNext() {
        logDebug("play next");
        if (videoLayout != null) {
            videoLayout.reset();
        }
        final PlayItem next;
        next = pickNextItem();
        if (next != null) {
            playItem(next);
        } else {
            stopPlay();
        }
    }

    /**
     * An empty or null URL leaves everything unchanged. Otherwise it binds the selected item's
     * layout, marks playback live, records the start time and starts async preparation; the result
     * arrives as MSG_PREPARED.
     */
    private void playSource(String playUrl) {
        logDebug("play: " + playUrl);
        if (!TextUtils.isEmpty(playUrl)) {
            bindPlayer(selectedItem);
            if (playerView != null) {
                attachPlayerListener();
                // After the first real source, later timer runs use the short delay.
                sFirstDelay = false;
                playerStopped = false;
                playStarted = false;
                recordPlayStartTime();
                beforeStartPlay();
                setDataSource(playUrl, useHardwareDecode);
            }
        }
    }

    /**
     * Returns false after release or while the activity is finishing. Wifi or a cached URL allows
     * play; failing that, any network connection does, and having no connection also shows a
     * toast.
     */
    private boolean canPlay(PlayItem item) {
        if (activity == null || activity.isFinishing() || item == null) {
            return false;
        }
        if (com.zaltatro.shortvideo.common.utils.NetworkUtils.isWifiConnected(activity) || (item.opusInfo != null &&
                MediaDownload.getProxy().isCached(item.opusInfo.getPlayUrl()))) {
            return true;
        }
        boolean isNetConnected = com.zaltatro.shortvideo.common.utils.NetworkUtils.isNetworkConnected(activity);
        if (!isNetConnected) {
            CustomToast.makeToast(activity, activity.getString(AppResources.string.fx_network_error_off));
        }
        return isNetConnected;
    }

    /**
     * set video data source path and prepare the player
     */
    public void setDataSource(String source, boolean isSupportHardware) {
        // Preparation is async; onPrepared posts MSG_PREPARED, which starts playback in
        // onPlayerPrepared.
        if (playerView != null) {
            logDebug("setPlayerSource:  source -> " + source + " isSupportHardware: ");
            DataSource dataSource = new DataSource();
            dataSource.setPath(source);
            dataSource.setUseHardware(isSupportHardware);
            playerView.setDataSource(activity, dataSource);
            playerView.prepareAsync();
        }
    }

    /**
     * Stop playing the selected video.
     */
    public void stopPlay() {
        logDebug("stop play. flag= " + playerStopped);
        // Repeated calls return early until playSource marks playback live again.
        if (playerStopped) {
            return;
        }
        if (playerView != null) {
            playStarted = false;
            playerView.stopPlay();
            cancelPendingStop();
            playerStopped = true;
        }
        // Unbinds only an item that has a player attached, which also clears playerView and
        // videoLayout.
        if (selectedItem != null && selectedItem.viewInflated) {
            unbindPlayer(selectedItem);
        }
    }

    private void cancelPendingStop() {
        if (pendingStopTask != null && messageHandler != null) {
            messageHandler.removeCallbacks(pendingStopTask);
        }
    }

    /**
     * Makes the item's layout the current one and marks the old one as no longer last played. Only
     * the first bind after an unbind takes the layout's player view, sizes it and attaches
     * listeners; viewInflated records this.
     */
    private void bindPlayer(PlayItem item) {
        if (item == null || item.host == null)
            return;
        VideoLayout currentLayout = item.host.getVideoLayout();
        if (currentLayout != null) {
            if (videoLayout != null) {
                videoLayout.setLastPlay(false);
            }
            videoLayout = currentLayout;
            videoLayout.setLastPlay(true);
            currentLayout.reset();
            currentLayout.showLoading();
            currentLayout.attach();
            logDebug("bindPlayer : playViewInflated: " + item.viewInflated);
            if (!item.viewInflated) {
                item.viewInflated = true;
                playerView = currentLayout.getVideoView();
                setContainerSize(currentLayout.getContainerWidth(), currentLayout.getContainerHeight());
                attachPlayerListener();
            }
        }
    }

    /**
     * Resets the item's layout to its paused look and stops its player with listeners removed, so
     * no late callbacks arrive. It clears playerView and videoLayout whichever item is passed.
     */
    private void unbindPlayer(PlayItem item) {
        logDebug("unbind");
        if (item == null || item.host == null)
            return;
        item.viewInflated = false;
        VideoLayout currentLayout = item.host.getVideoLayout();
        if (currentLayout != null) {
            currentLayout.detach();
            currentLayout.reset();
            currentLayout.showPaused();
            SVPlayerView player = currentLayout.getVideoView();
            if (player != null) {
                player.stopPlay();
                player.setPlayerListener(null);
            }
        }
        playerView = null;
        videoLayout = null;
    }


    /**
     * Returns an empty string when nothing is selected; a selection is expected to carry opusInfo.
     */
    public String getSelectedVideoId() {
        return selectedItem != null ? selectedItem.opusInfo.getId() : "";
    }


    /**
     * With no selection or layout, it clears the manual pause and asks the timer to pick a video.
     * If a video is playing, it pauses it, shows the paused look and sums time; otherwise it
     * resumes a paused player in place or, failing that, schedules autoplay.
     */
    public void togglePlayPause() {
        logDebug("clickPauseOrPlay");
        retryCount = 0;
        if (selectedItem == null || videoLayout == null) {
            manualPaused = false;
            startTimer();
            return;
        }
        String opusId = "";
        if (selectedItem.opusInfo != null) {
            opusId = selectedItem.opusInfo.id;
        }
        if (null != playerView && isPlayerPlaying()) {
            pausePlayer();
            videoLayout.showPaused();
            manualPaused = true;
            // 停止之前累加播放记录时长
            accumulatePlayDuration();
            if (fromType == 1) {
                EventReporter.onEventWithParam("dk_focus_list_video_stop_btn_click", opusId);
            }
        } else {
            manualPaused = false;
            // A paused player resumes without re-preparing; a stopped one needs a new timer run.
            if (isPlayerPausing()) {
                beforeStartPlay();
                startPlayer();
                videoLayout.hideLoading();
                recordPlayStartTime();
            } else {
                startTimer();
            }
            if (fromType == 1) {
                EventReporter.onEventWithParam("dk_focus_list_video_play_btn_click", opusId);
            }
        }
    }

    private boolean isPlayerPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    private void pausePlayer() {
        if (playerView != null) {
            playerView.pausePlay();
        }
    }

    private boolean isPlayerPausing() {
        return playerView != null && playerView.isPausing();
    }

    private void startPlayer() {
        if (playerView != null) {
            playerView.startPlay();
        }
    }

    /**
     * Tags each log line with the class and method of a frame at a fixed depth of the current
     * stack, so the line names a caller rather than this helper.
     */
    private void logDebug(String message) {
        final StackTraceElement frame = Thread.currentThread().getStackTrace()[4];
        LogUtils.debug("ListSvPlayManager", "Called by " + frame.getClassName() + "@"
                + frame.getMethodName() + ": " + message);
    }

    /**
     * Each callback only posts a message to messageHandler, so all handling happens on the main
     * looper in dispatchMessage.
     */
    private void attachPlayerListener() {
        if (playerView != null) {
            playerView.setPlayerListener(new IMediaPlayerListener() {
                @Override
                public void onInfo(IVideoPlayer iVideoPlayer, int what, int extra) {
                    if (messageHandler != null) {
                        Message msg = messageHandler.obtainMessage(MSG_INFO);
                        msg.arg1 = what;
                        msg.arg2 = extra;
                        msg.sendToTarget();
                    }
                }

                @Override
                public void onBufferingStart(IVideoPlayer iVideoPlayer, int bufferType, int bufferReason) {
                    if (messageHandler != null) {
                        logDebug("onBufferingStart bufferType:" + bufferType + ", bufferReason = " + bufferReason);
                        // Buffering start and end cancel each other's queued message and post
                        // their own after 100 ms, so a start followed by an end within 100 ms
                        // shows no loading view.
                        messageHandler.removeMessages(MSG_BUFFER_END);
                        messageHandler.sendEmptyMessageDelayed(MSG_BUFFER_START, 100);
                    }
                }

                @Override
                public void onBufferingEnd(IVideoPlayer iVideoPlayer, int i) {
                    if (messageHandler != null) {
                        logDebug("onBufferingEnd i:" + i);
                        messageHandler.removeMessages(MSG_BUFFER_START);
                        messageHandler.sendEmptyMessageDelayed(MSG_BUFFER_END, 100);
                    }
                }

                @Override
                public void onBufferingUpdate(IVideoPlayer iVideoPlayer, int i) {

                }

                @Override
                public void onSeekComplete(IVideoPlayer iVideoPlayer) {

                }

                @Override
                public void onCompletion(IVideoPlayer iVideoPlayer) {
                    if (messageHandler != null) {
                        messageHandler.obtainMessage(MSG_COMPLETION).sendToTarget();
                    }
                }

                @Override
                public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
                    if (messageHandler != null) {
                        Message msg = messageHandler.obtainMessage(MSG_ERROR);
                        msg.arg1 = what;
                        msg.arg2 = extra;
                        msg.sendToTarget();
                    }
                    return false;
                }

                @Override
                public void onPrepared(IVideoPlayer iVideoPlayer) {
                    if (messageHandler != null) {
                        // A successful prepare drops any error still queued, so a stale error
                        // cannot trigger a retry once the player is ready.
                        messageHandler.removeMessages(MSG_ERROR);
                        messageHandler.obtainMessage(MSG_PREPARED).sendToTarget();
                    }
                }

                @Override
                public void onFirstFrameRender(IVideoPlayer iVideoPlayer) {
                    if (messageHandler != null) {
                        // The first frame cancels a queued buffering start, so loading is not
                        // shown after the picture appears.
                        messageHandler.removeMessages(MSG_BUFFER_START);
                        messageHandler.sendEmptyMessage(MSG_FIRST_FRAME);
                    }
                }

                @Override
                public void onFirstFrameDemux(IVideoPlayer iVideoPlayer) {

                }

                @Override
                public void onStopped(IVideoPlayer iVideoPlayer) {

                }
            });
        }
    }

    /**
     * Returns false for every message; unknown codes are ignored.
     */
    public boolean dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_FIRST_FRAME:
                onFirstFrame();
                break;
            case MSG_PREPARED:
                onPlayerPrepared();
                break;
            case MSG_COMPLETION:
                onPlayComplete();
                break;
            case MSG_ERROR:
                onPlayerError(msg.arg1, msg.arg2);
                break;
            case MSG_INFO:
                onPlayerInfo(msg.arg1, msg.arg2);
                break;
            case MSG_BUFFER_START:
                onBufferStart();
                break;
            case MSG_BUFFER_END:
                onBufferEnd();
                break;
        }
        return false;
    }

    /**
     * Any info message resets retries; codes 2 and 3 show and hide the loading view.
     */
    private void onPlayerInfo(int what, int extra) {
        logDebug("On player info: what = " + what + ", extra = " + extra);
        retryCount = 0;
        if (what == 2) {
            logDebug("On player info buffer start");
            if (videoLayout != null) {
                videoLayout.showLoading();
            }
        } else if (what == 3) {
            logDebug("On player info buffer end");
            if (videoLayout != null) {
                videoLayout.hideLoading();
            }
        }
    }

    private void setContainerSize(int width, int height) {
        if (playerView != null) {
            playerView.setContainerDimen(3, width, height);
        }
    }

    /**
     * Holds the manager weakly, so queued messages and delayed timer tasks do not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class PlayHandler extends Handler {
        private final WeakReference<ListPlayManager> controllerRef;

        public PlayHandler(ListPlayManager controller, Looper looper) {
            super(looper);
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            ListPlayManager controller = controllerRef.get();
            super.handleMessage(msg);
            if (controller != null) {
                controller.dispatchMessage(msg);
            }
        }
    }

    /**
     * 开始记录播放时长，播放前调用
     */
    private void recordPlayStartTime() {
        // Stamps the current time as the start; accumulatePlayDuration later adds the elapsed
        // time.
        if (selectedItem != null && selectedItem.opusInfo != null) {
            selectedItem.opusInfo.setPlayStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Adds now minus the start time to the stored duration and zeroes the start: a start of 10000
     * and a now of 13500 add 3500 ms. A zero start means no timing is running, so repeated calls
     * add nothing.
     */
    public void accumulatePlayDuration() {
        if (selectedItem != null && selectedItem.opusInfo != null && selectedItem.opusInfo.getPlayStartTime() > 0) {
            long duration = System.currentTimeMillis() - selectedItem.opusInfo.getPlayStartTime();
            if (duration > 0) {
                selectedItem.opusInfo.setPlayDuration(selectedItem.opusInfo.getPlayDuration() + duration);
            }
            selectedItem.opusInfo.setPlayStartTime(0);
        }
    }
}
