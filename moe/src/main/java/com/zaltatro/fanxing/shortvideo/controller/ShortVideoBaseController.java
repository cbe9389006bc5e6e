/*
 * Gives record sub-functions a base with empty defaults for most ISubFunc and lifecycle callbacks,
 * keeps the RecordController passed in, and ties each instance to the default EventBus. A subclass
 * overrides only what it needs, but onDestroy must still run so the bus drops the instance and the
 * handler's queued work is cleared.
 */
package com.zaltatro.fanxing.shortvideo.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.common.message.StickyEvent;

import de.greenrobot.event.EventBus;

public abstract class ShortVideoBaseController  implements ISubFunc {
    private RecordController controller;
    private Handler handler;

    /**
     * Registering here keeps every instance subscribed until onDestroy. The handler is bound
     * to the main looper.
     */
    public ShortVideoBaseController(RecordController mController) {
        EventBus.getDefault().register(this);
        controller = mController;
        handler = new Handler(Looper.getMainLooper());
    }

    public RecordController getController() {
        return controller;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public int getState() {
        return 0;
    }


    /***
     * 设置录制状态
     *
     * @param newState
     */
    @Override
    public void setRecordState(int newState) {
    }

    @Override
    public void activate() {
    }

    @Override
    public void inactivate() {
    }

    @Override
    public void onFilterSelected(int index) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Removes sticky events bus-wide, not only ones this instance posted, so other subscribers
        // lose them too.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // A null token drops every queued callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives EventBus, which requires a subscriber method on each registered object, one to find;
     * it runs on the main thread for each StickyEvent and does nothing here.
     */
    public void onEventMainThread(StickyEvent info) {

    }

    @Override
    public void onRestart() {
    }
}
