package com.zaltatro.moe.activity.lookbigimage;

import android.view.MotionEvent;

/** Reads a view's touches and reports the gestures it finds to its {@link GestureListener}. */
public interface TouchDetector {
    void setListener(GestureListener listener);

    /** Whether a multi-finger gesture is going on. */
    boolean isInProgress();

    boolean onTouchEvent(MotionEvent event);
}
