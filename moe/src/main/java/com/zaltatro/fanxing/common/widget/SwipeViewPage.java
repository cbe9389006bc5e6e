package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that asks its SwipeListener before a drag turns the page: a left swipe (the finger
 * moving right, towards the previous page) needs canLeftSwipe, a right swipe (towards the next
 * page) needs canRightSwipe. A refused drag is not handled by the pager.
 */
public class SwipeViewPage extends ViewPager {

    public interface SwipeListener {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    private SwipeListener swipeListener;
    private float downX;

    public SwipeViewPage(Context context) {
        super(context);
    }

    public SwipeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /** Whether the pager may follow this touch event. */
    protected boolean swipeAllowed(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (swipeListener == null || ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float dx = ev.getX() - downX;
        return dx > 0 ? swipeListener.canLeftSwipe() : dx >= 0 || swipeListener.canRightSwipe();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeAllowed(ev) && super.onTouchEvent(ev);
    }
}
