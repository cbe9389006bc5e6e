/*
 * Static forwarder to one UidTracker; start and stop do nothing while no tracker is set.
 */
package com.zaltatro.fanxing.core.uid;

import android.content.Context;

/**
 * 统计UID代理
 */
public class UidTrackerProxy {
    /**
     * Null disables tracking.
     */
    private static UidTracker tracker = null;

    public static void start(Context context, long uid) {
        if (tracker != null) {
            tracker.start(context, uid);
        }
    }

    public static void stop(Context context, long uid) {
        if (tracker != null) {
            tracker.stop(context, uid);
        }
    }
}
