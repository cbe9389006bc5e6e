/*
 * Only a lifecycle enum and an empty BusEvent handler; this class never registers with an event
 * bus.
 */
package com.zaltatro.shortvideo.common.frame.impl;

import com.zaltatro.shortvideo.common.message.BusEvent;

public class BaseSplitPresenter<T, M> {

    public enum LifeStatus {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    public void onEventMainThread(BusEvent event) {

    }
}
