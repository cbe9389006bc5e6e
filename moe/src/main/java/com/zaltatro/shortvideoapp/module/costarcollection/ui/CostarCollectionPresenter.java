/*
 * Presenter for the costar list screen. It builds the list view and takes the audio id from
 * CostarTopicService. It opens the player for a tapped item and refreshes the list on event 1. It
 * also keeps the play timers and the resume and pause timestamps in step with the facade's
 * lifecycle callbacks.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.shortvideo.utils.TaskTimerRegistry;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.costarcollection.topic.CostarTopicService;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;

/**
 * Presenter
 */

public class CostarCollectionPresenter extends BasePresenter implements CostarCollectionContract.PresenterContract {

    private final String hotKey = "watch_key_hot";
    private final String latestKey = "watch_key_latest";
    private TaskTimerRegistry playTimer;

    private CostarCollectionContract.ViewContract view;
    private CostarTopicService topicService;
    private boolean statsEnabled = true;
    private long startTime;

    public CostarCollectionPresenter(Facade facade) {
        super(facade);
        this.view = new CostarCollectionView(facade,this);
        this.playTimer = new TaskTimerRegistry();
        // Needs the facade to have provided CostarTopicService before this constructor runs.
        this.topicService = facade.getService(CostarTopicService.class);
    }

    @Override
    public void onCreate2() {
        // All three timestamps start at the same elapsed-realtime value, so a pause before any
        // resume is measured from creation.
        this.startTime = SystemClock.elapsedRealtime();
        this.resumeTime = SystemClock.elapsedRealtime();
        this.pauseTime = SystemClock.elapsedRealtime();
    }

    private long resumeTime;
    private long pauseTime;
    private boolean paused2 = false;

    @Override
    public void onResume2() {
        super.onResume2();
        this.resumeTime = SystemClock.elapsedRealtime();
        this.playTimer.resumeAll();
    }

    @Override
    public void onPause2() {
        super.onPause2();
        // pauseTime moves only when the page stayed resumed for at least 400 ms: resumed at 10,000
        // and paused at 10,300 gives 300, so the old pauseTime stays.
        long resumedTime = SystemClock.elapsedRealtime() - this.resumeTime;
        if (resumedTime >= 400L) {
            this.pauseTime = SystemClock.elapsedRealtime();
        }
        this.playTimer.stopActive();
    }

    @Override
    public void onViewClick(View rootView) {
        this.view.onViewClick(rootView);

    }

    @Override
    public void openPlayer(ArrayList<OpusInfo> items, int position,int from) {
        // Taps that ClickThrottle rejects open nothing.
        if(ClickThrottle.canClick()){

            Bundle bundle = new Bundle();
            // The source is fixed at 105 for this screen; the player also gets the tapped
            // position, the loader's page index and the audio id.
            bundle.putInt("key.from", 105);
            bundle.putInt("key.position", position);
            bundle.putInt("key.page.index", from);
            bundle.putString("key.audio.id",topicService.getTopicId());
            PageRouter.openPlayer(facade.getActivity(), bundle, items);
        }


    }

    @Override
    public void onEvent(int event, Bundle data) {
        switch (event) {
            case 1:
                // Event 1 forces a full refresh; other events are ignored.
                view.refresh(true);
                break;
            default:
        }

    }

    @Override
    public void getLifeStatus() {
        // Timers are cleared before the base call.
        this.playTimer.clearAll();
        super.getLifeStatus();
    }
}
