/*
 * Feeds a View's touch events to the subclass's TouchHandler, then lets an optional extra listener
 * decide whether the view consumes them.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseGestureMonitor implements GestureProvider {
    protected Context context;

    public BaseGestureMonitor(Context context) {
        this.context = context;
    }

    public void attachTo(View view) {
        attachTo(view, null);
    }


    /**
     * Replaces the view's existing touch listener, and the detector's return value is ignored;
     * without an extra listener onTouch returns false, so the view's own onTouchEvent still runs.
     */
    public void attachTo(final View view, final View.OnTouchListener listener) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleTouchEvent(event);
                    if (listener != null) {
                        return listener.onTouch(v, event);
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    /**
     * False while no handler exists yet.
     */
    protected boolean handleTouchEvent(MotionEvent ev) {
        return getTouchHandler() != null ? getTouchHandler().onTouchEvent(ev) : false;
    }
}
