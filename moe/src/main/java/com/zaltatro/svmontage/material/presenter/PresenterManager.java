/*
 * Registry that lets presenters find each other by interface class and exchange integer event
 * codes. Presenters register under a class key, get looks a peer up by that key, and broadcast
 * fans an event out to every registered presenter except the sender.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.shortvideo.common.frame.Presenter;

import java.util.HashMap;
import java.util.Map;

public class PresenterManager {

    /**
     * One presenter per class key; registering again under the same class replaces the earlier
     * entry.
     */
    private Map<Class<? extends Presenter>, EventPresenter> mPresenters = new HashMap<>();
    private Handler mHandler;

    public PresenterManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void register(Class<? extends Presenter> clazz, EventPresenter presenter) {
        mPresenters.put(clazz, presenter);
    }

    /**
     * Unchecked cast; returns null when nothing is registered under clazz.
     */
    public <T extends Presenter> T get(Class<T> clazz) {
        return (T) mPresenters.get(clazz);
    }

    /**
     * Calls onEvent synchronously on the caller's thread. A null sender reaches every presenter.
     * HashMap iteration gives no fixed delivery order, and a presenter registered under two keys
     * receives the event twice.
     */
    public void broadcast(EventPresenter sender, final int event, final Bundle args) {
        for (Map.Entry<Class<? extends Presenter>, EventPresenter> presenterEntry : mPresenters.entrySet()) {
            if (presenterEntry.getValue() != sender) {
                presenterEntry.getValue().onEvent(event, args);
            }
        }
    }

}
