/*
 * Debounces clicks with one global last-click timestamp shared by all callers.
 */
package com.zaltatro.shortvideo.common.utils;

public class ClickUtil {

    private static long lastClickTime = 0L;

    public static boolean isFastClick(@Interval int interval) {
        long currentTime = System.currentTimeMillis();
        // With 500: a click at 1000 is accepted; one at 1300 is fast and keeps 1000; one at 1600
        // is 600 later, so it is accepted and stored.
        boolean isFast = 0 <= (currentTime - lastClickTime) && (currentTime - lastClickTime) <= interval;
        if (isFast) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    public static boolean isFastClick() {
        return isFastClick(Interval.MS_500);
    }

    public @interface Interval {
        int MS_200 = 200;
        int MS_500 = 500;
        int MS_1000 = 1000;
    }
}
