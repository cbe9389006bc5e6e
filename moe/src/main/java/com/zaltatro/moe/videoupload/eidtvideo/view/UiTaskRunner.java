package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posts work to the main thread under a tag, so that all the pending work of one tag can be dropped at once.
 */
public final class UiTaskRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiTaskRunner() {
    }

    public static void postDelayed(String tag, Runnable task, long delayMillis) {
        HANDLER.postAtTime(task, tag.intern(), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancelAll(String tag) {
        HANDLER.removeCallbacksAndMessages(tag.intern());
    }
}
