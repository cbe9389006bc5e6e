/*
 * Runs tasks on the main looper after a delay, using one Handler shared by every instance.
 */
package com.zaltatro.common.permission.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延迟执行任务
 */

public class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }
}
