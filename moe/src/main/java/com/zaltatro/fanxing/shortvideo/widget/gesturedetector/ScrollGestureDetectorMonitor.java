/*
 * Wraps Android's GestureDetector as the TouchHandler and tracks a coarse scroll state from raw
 * actions: MOVE means touch scrolling, and UP or CANCEL means idle. The detector is built on first
 * use from the listener given to setGestureListener. Subclasses can act on actions in
 * handleTouchEvent before calling up to this one.
 */
package com.zaltatro.fanxing.shortvideo.widget.gesturedetector;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;

public class ScrollGestureDetectorMonitor extends BaseGestureMonitor {

    public interface OnScrollStateChangedListener {
        /**
         * Scroll state values; the int field below is annotated with this type to mark which
         * values it holds.
         */
        @interface ScrollState {
            /**
             * 松手或取消触控后
             */
            int SCROLL_STATE_IDLE = 0;
            /**
             * 触控时滑动
             */
            int SCROLL_STATE_TOUCH_SCROLL = 1;
            /**
             * 惯性滑动
             */
            int SCROLL_STATE_FLING = 2;
        }
    }

    private ClipView.OnScrollStateChangedListener scrollStateListener = null;
    @OnScrollStateChangedListener.ScrollState
    private int scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    private MonitorGestureDetector detector;
    private GestureDetector.OnGestureListener gestureListener;

    public ScrollGestureDetectorMonitor(Context context) {
        super(context);
    }

    public void setGestureListener(GestureDetector.OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    protected boolean handleTouchEvent(MotionEvent ev) {
        // Compares unmasked actions, so multi-touch pointer down and up events match no case and
        // leave the state unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                break;
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                break;
        }

        return super.handleTouchEvent(ev);
    }

    @Override
    public TouchHandler getTouchHandler() {
        // Null until a listener is set; the first detector built keeps that listener.
        if (detector == null && gestureListener != null) {
            detector = new MonitorGestureDetector(context, gestureListener);
        }

        return detector;
    }

    /**
     * Notifies before storing the new state, and does so on every MOVE, even when the state is
     * already TOUCH_SCROLL.
     */
    private void setScrollState(@OnScrollStateChangedListener.ScrollState int newState) {
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(newState);
        }
        scrollState = newState;
    }

    class MonitorGestureDetector extends GestureDetector implements TouchHandler {
        public MonitorGestureDetector(Context context, OnGestureListener listener) {
            super(context, listener);
        }
    }
}
