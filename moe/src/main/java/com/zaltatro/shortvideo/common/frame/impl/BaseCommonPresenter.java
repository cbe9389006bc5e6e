/*
 * Base presenter that holds a view and records the last lifecycle callback it got. It stays
 * subscribed to the default EventBus from construction until onDestroy.
 */
package com.zaltatro.shortvideo.common.frame.impl;

import com.zaltatro.shortvideo.common.message.BusEvent;

import de.greenrobot.event.EventBus;

public class BaseCommonPresenter<T> {

    public enum LifeStatus {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    private LifeStatus lifeStatus;

    private T view;

    public BaseCommonPresenter(T commonView) {
        this.view = commonView;
        setLifeStatus(LifeStatus.ON_CREATE);
        // Registering here means each instance gets BusEvent posts through onEventMainThread as
        // soon as it exists, so onDestroy must run to unregister it.
        EventBus.getDefault().register(this);
    }

    public void onStart() {
        setLifeStatus(LifeStatus.ON_START);
    }

    public void onResume2() {
        setLifeStatus(LifeStatus.ON_RESUME);
    }

    public void onPause2() {
        setLifeStatus(LifeStatus.ON_PAUSE);
    }

    public void onStop2() {
        setLifeStatus(LifeStatus.ON_STOP);
    }

    public void onDestroy() {
        setLifeStatus(LifeStatus.ON_DESTROY);
        EventBus.getDefault().unregister(this);
        // After this, getView2 returns null, so callers must check it.
        view = null;
    }

    public void onMemoryLevel(int level) {

    }

    void setLifeStatus(LifeStatus lifeStatus) {
        this.lifeStatus = lifeStatus;
    }

    public LifeStatus getLifeStatus() {
        return lifeStatus;
    }

    public T getView2() {
        return view;
    }

    public void onEventMainThread(BusEvent event) {

    }
}
