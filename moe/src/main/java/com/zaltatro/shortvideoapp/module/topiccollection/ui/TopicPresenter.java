/*
 * Connects the topic video list to the page by creating TopicContentView, forwarding lifecycle and
 * facade events to it, and opening the player when an item is tapped. Cover animation is paused on
 * pause and on event 1009, and resumed on resume and on event 1010. However, resume leaves it
 * paused while the page is suspended.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.shortvideo.utils.TaskTimerRegistry;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;

import java.util.ArrayList;

/**
 * @Description 话题作品列表
 */
public class TopicPresenter extends BasePresenter implements TopicContract.OpusListView {

    private TopicContract.PlayerView contentView; // 作品列表对象

    private TopicCacheService topicCacheService;

    private final String hotWatchKey = "watch_key_hot";
    private final String latestWatchKey = "watch_key_latest";

    /**
     * Elapsed-realtime stamps, so changes to the device clock do not affect the differences.
     */
    private long startTimeMillis;
    private long resumeTimeMillis;
    private long pauseTimeMillis;

    private TaskTimerRegistry exposureTracker; // 定时任务
    private boolean isFirstShow = true;
    private boolean isHidden = false;
    /**
     * Set by event 1009 and cleared by 1010; while set, it keeps onResume2 from restarting
     * animation.
     */
    private boolean isPageSuspended = false;

    public TopicPresenter(Facade f) {
        super(f);
        this.contentView = new TopicContentView(f, this);
        this.exposureTracker = new TaskTimerRegistry();
        this.topicCacheService = f.getService(TopicCacheService.class);
    }

    @Override
    public void onCreate2() {

        startTimeMillis = SystemClock.elapsedRealtime();
        resumeTimeMillis = SystemClock.elapsedRealtime();
        pauseTimeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResume2() {
        super.onResume2();

        resumeTimeMillis = SystemClock.elapsedRealtime();
        if (!isPageSuspended) {
            contentView.setEmpty(true);
        }
        exposureTracker.resumeAll();
    }

    @Override
    public void onPause2() {
        super.onPause2();

        contentView.setEmpty(false);
        long diff = SystemClock.elapsedRealtime() - resumeTimeMillis;
        // pauseTimeMillis moves only when the page stayed resumed for at least 400 ms. For
        // example, resumed at 1000 ms and paused at 1300 ms gives a difference of 300, so the old
        // value stays.
        if (diff >= 400) {
            pauseTimeMillis = SystemClock.elapsedRealtime();
        }
        exposureTracker.stopActive();
    }

    @Override
    public void onViewClick(View rootView) {
        contentView.onViewClick(rootView);
    }

    /**
     * 播放器展示
     */
    @Override
    public void showOpusList(ArrayList<OpusInfo> list, int position, int curPage) {

        // Taps rejected by ClickThrottle open nothing.
        if (ClickThrottle.canClick()) {
            Bundle bundle = new Bundle();
            // The player gets source 106, the tapped position, the pager's page index and the
            // topic id.
            bundle.putInt("key.from", 106);
            bundle.putInt("key.position", position);
            bundle.putInt("key.page.index", curPage);
            bundle.putString("key.topic.code", topicCacheService.getTopicId());
            PageRouter.openPlayer(facade.getActivity(), bundle, list);
        }
    }

    @Override
    public void onEvent(int what, Bundle bundle) {
        switch (what) {
            // Event 1 reloads the list, and 1008 shifts its refresh and loading layouts by the
            // given offset.
            case 1:
                contentView.setLoading(true);
                break;
            case 1008:
                int pos = bundle.getInt("extra_key_int");
                contentView.setPosition(pos);
                break;
            case 1009:
                isPageSuspended = true;
                contentView.setEmpty(false);
                break;
            case 1010:
                isPageSuspended = false;
                contentView.setEmpty(true);
                break;
        }
    }

    @Override
    public void getLifeStatus() {
        // The content view stops listening first, then the tracker is cleared, and then the base
        // class runs its own step.
        this.contentView.refresh();
        exposureTracker.clearAll();
        super.getLifeStatus();

    }
}
