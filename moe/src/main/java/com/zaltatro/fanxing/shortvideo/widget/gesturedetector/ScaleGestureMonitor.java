/*
 * Wraps Android's ScaleGestureDetector as the TouchHandler, built lazily from the listener given
 * to setScaleListener.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.content.Context;
import android.view.ScaleGestureDetector;

public class ScaleGestureMonitor extends BaseGestureMonitor {

    private ScaleGestureDetector.OnScaleGestureListener scaleListener;

    private ScaleDetectorImpl detector;

    public ScaleGestureMonitor(Context context) {
        super(context);
    }

    public void setScaleListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        this.scaleListener = listener;
    }


    @Override
    public TouchHandler getTouchHandler() {
        // Returns null until a listener is set; once built, the detector keeps its first listener,
        // so later setScaleListener calls do not reach it.
        if (detector == null && scaleListener != null) {
            detector = new ScaleDetectorImpl(context, scaleListener);
        }

        return detector;
    }

    /**
     * ScaleGestureDetector's public onTouchEvent(MotionEvent) already satisfies TouchHandler.
     */
    class ScaleDetectorImpl extends ScaleGestureDetector implements TouchHandler {
        public ScaleDetectorImpl(Context context, OnScaleGestureListener listener) {
            super(context, listener);
        }
    }
}
