package com.zaltatro.fanxing.shortvideo.controller;

import android.view.View;

/**
 * Adds view setup and refresh to the host lifecycle callbacks.
 */
public interface TopicController extends HostLifecycle {
    void initView(View coordinatorLayoutRootView);

    void refresh();

    /** Lets go of the views that initView took. */
    void onRelease();
}
