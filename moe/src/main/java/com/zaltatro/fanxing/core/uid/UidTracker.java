/*
 * Contract for starting and stopping tracking of a uid with a Context.
 */
package com.zaltatro.fanxing.core.uid;

import android.content.Context;

/**
 * 统计UID
 */
public interface UidTracker {
    void start(Context context, long uid);
    void stop(Context context, long uid);
}
