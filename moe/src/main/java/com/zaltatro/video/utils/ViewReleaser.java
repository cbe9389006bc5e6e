/*
 * Unbinds the controller when one is set and drops the activity, view and listener references so
 * they can be collected.
 */
package com.zaltatro.video.utils;

import android.app.Activity;
import android.view.View;

/**
 * 生命周期管理辅助类
 *
 */
public class ViewReleaser {
    public interface Listener {
    }

    private Listener cache;
    private Activity activity;
    private View view;
    private ViewObserverBinder controller;

    public void release() {
        if (controller != null) {
        	controller.unbind();
        }

        activity = null;
        cache = null;
        view = null;
    }

}
