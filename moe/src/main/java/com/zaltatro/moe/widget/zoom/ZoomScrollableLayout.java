/*
 * Adds pull-to-zoom to ScrollableLayout. A gesture that starts while helper.isAtTop() is true may
 * zoom: once the layout sits at offset 0, downward finger travel is scaled and sent to a
 * ZoomScrollListener through open, and moves with a positive distance are kept from
 * ScrollableLayout. Release, cancel or an ON_PAUSE event then sends close. Scroll callbacks pass
 * through an inner listener that turns zooming off when the layout scrolls away from 0 before a
 * pull begins, then forward to the caller's listener.
 */
package com.zaltatro.moe.widget.zoom;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.framework.component.debug.KGLog;

/**
 * 类描述：下拉图片放大头部高度增加的控制
 */

public class ZoomScrollableLayout extends ScrollableLayout implements LifecycleObserver {

    public void setOnZoomScrollListener(ZoomScrollListener scrollListener) {
        this.zoomListener = scrollListener;
    }

    /**
     * open receives the scaled pull distance on each move of a pull; close is called once that
     * pull ends on UP, CANCEL or pause.
     */
    public interface ZoomScrollListener {
        void open(int distance);
        void close();
    }

    private ScrollListener outerScrollListener;

    /**
     * If the layout scrolls away from 0 before any pull has begun, zooming is switched off for the
     * rest of the gesture; every scroll is then forwarded to the caller's listener, if one is set.
     */
    private ScrollListener innerScrollListener = new ScrollListener() {
        @Override
        public void onScroll(int currentY, int maxY) {

            if ((currentY > 0) && pullStartY <= 0) {
                setScaling(false);
            }

            if (null != outerScrollListener) {
                outerScrollListener.onScroll(currentY, maxY);
            }
        }
    };

    /**
     * pulling turns true at the first move whose distance is not negative and false when close is
     * sent; pullStartY is the y where the pull began, and 0 or less is read as no pull started.
     */
    private Boolean pulling = false;

    private float pullStartY;

    public ZoomScrollListener zoomListener;

    public Boolean scaling = false;

    private float dragOffset = 0;

    public ZoomScrollableLayout(Context context) {
        super(context);
        init();
    }

    public ZoomScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * The superclass always holds innerScrollListener and the argument is only stored for
     * forwarding, so passing null stops forwarding but keeps the zoom bookkeeping running.
     */
    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        super.setOnScrollListener(innerScrollListener);
        this.outerScrollListener = scrollListener;
    }

    public void setScaling(Boolean isScaling) {
        this.scaling = isScaling;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;

        // Without a ZoomScrollListener, every event goes straight to ScrollableLayout.
        if (zoomListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    KGLog.d("ZoomScrollableLayout ACTION_DOWN");

                    // A gesture can zoom only when it starts with helper.isAtTop() true, or with
                    // no helper.
                    if (getHelper() != null && !getHelper().isAtTop()) {
                        scaling = false;
                    } else {
                        scaling = true;
                    }

                    pullStartY = 0;

                    break;
                case MotionEvent.ACTION_MOVE:
                    KGLog.d("ZoomScrollableLayout ACTION_MOVE");

                    if (scaling) {

                        // Before a pull, the start point follows the finger on every move at
                        // offset 0, so the distance is measured from the last such move. If the
                        // layout is scrolled while an earlier pull is recorded, the event is
                        // swallowed; otherwise it goes on to normal scrolling.
                        if (!pulling) {
                            if (getScrollY() != 0) {
                                if (pullStartY > 0) {
                                    return true;
                                } else {
                                    KGLog.d("DropDownEnlargeLayout", "getScrollY()>0");
                                    break;
                                }
                            } else {
                                pullStartY = ev.getY();
                            }
                        }

                        // Finger travel is scaled by 0.6 and rounded, so 100 px below the start
                        // gives 60. The move that sets the start point gives 0, which sends
                        // open(0) but is not consumed.
                        int distance = (int) ((ev.getY() - pullStartY) * 0.6 + 0.5);

                        if (distance < 0) {
                            KGLog.d("DropDownEnlargeLayout", "distance < 0");
                            break;
                        }
                        pulling = true;
                        zoomListener.open(distance);

                        // A positive distance consumes the event, so ScrollableLayout does not
                        // scroll while the header zooms.
                        if (distance > 0) {
                            consume = true;
                            KGLog.d("DropDownEnlargeLayout", "distance>0..........");
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    KGLog.d("ZoomScrollableLayout ACTION_UP");

                    // close is sent only if a pull start was recorded.
                    if (scaling) {
                        if (pullStartY > 0) {
                            pulling = false;
                            zoomListener.close();
                            pullStartY = 0;
                        }
                    }
                    break;
            }
        }

        if (consume) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * On pause, an active pull is closed first, and then ScrollableLayout runs its own pause
     * fling.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void setInitUp() {

        if (KGLog.isDebug()){
            KGLog.d("ZoomScrollableLayout ACTION_UP");
        }

        if (scaling) {
            if (pullStartY > 0) {
                pulling = false;
                zoomListener.close();
                pullStartY = 0;
            }
        }

        super.setInitUp();
    }
}
