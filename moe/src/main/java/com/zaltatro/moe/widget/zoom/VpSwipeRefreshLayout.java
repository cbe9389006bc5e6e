/*
 * A SwipeRefreshLayout that stops passing a gesture to its own interception logic once the gesture
 * moves mostly sideways, leaving horizontal drags to its children.
 */
package com.zaltatro.moe.widget.zoom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downY;
    private float downX;
    /**
     * True from the first MOVE that goes sideways past the slop until the next DOWN, UP or CANCEL;
     * meanwhile every MOVE returns false without reaching the superclass.
     */
    private boolean horizontalIntercepted;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (horizontalIntercepted) {
                    return false;
                }
                float y = ev.getY();
                float x = ev.getX();
                float dX = Math.abs(x - downX);
                float dY = Math.abs(y - downY);
                // With a slop of 16, dX 30 and dY 10 gives up the gesture, while dX 30 and dY 40
                // leaves it to the superclass.
                if (dX > touchSlop && dX > dY) {
                    horizontalIntercepted = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalIntercepted = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
