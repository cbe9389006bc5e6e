/*
 * Single event sink, implemented by subclasses of Android's gesture detectors.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean onTouchEvent(MotionEvent ev);
}
