package com.zaltatro.fanxing.core.common.widget;

import android.os.SystemClock;

/**
 * Drops a tap that comes too soon after the last one let through, so one screen is not opened twice.
 */
public class ClickThrottle {
    static final long MIN_INTERVAL_MS = 500;
    static long lastClick = -MIN_INTERVAL_MS;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
