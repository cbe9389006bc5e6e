/*
 * A ViewPager that decides at the start of each gesture whether it may take over the swipe. On
 * ACTION_DOWN it walks its visible children, topmost first, looking for one that is tagged
 * "viewpager_dispatch" and contains the touch point. If it finds one, interception is turned off
 * for the whole gesture, so that child keeps the touch events. Otherwise the normal ViewPager drag
 * detection applies.
 */
package com.zaltatro.moe.widget.elasticity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class InterceptViewPager extends ViewPager {

    /**
     * Set once per gesture at ACTION_DOWN and reused for every later event of that gesture.
     */
    private boolean intercepting = true;

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptViewPager(Context context) {
        this(context, null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the hit test compares them against global
                // visible rects, not view-local positions.
                intercepting = !isTouchOnDispatchView(this, (int) ev.getRawX(), (int) ev.getRawY());
                break;
        }

        // When false, children keep the whole gesture; when true, the decision is left to
        // ViewPager's own drag detection.
        return intercepting && super.onInterceptTouchEvent(ev);
    }


    private boolean isTouchOnDispatchView(ViewGroup parentView, int touchX, int touchY) {
        boolean isConsume = false;

        // Goes from the last child to the first, so children drawn on top are checked first.
        for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
            View childView = parentView.getChildAt(i);

            if (!childView.isShown()) {
                continue;
            }

            boolean isTouchView = isPointInView(touchX, touchY, childView);
            // A null tag never matches; otherwise the tag's string form must equal the marker
            // exactly.
            boolean isDispatchView = isTouchView && childView.getTag() != null && "viewpager_dispatch".equals(childView.getTag().toString());

            if (isDispatchView) {
                return true;
            } else if (childView instanceof ViewGroup) {
                ViewGroup itemView = (ViewGroup) childView;

                // Recursion only enters groups that contain the point, so untouched subtrees are
                // never searched.
                if (isTouchView) {

                    isConsume |= isTouchOnDispatchView(itemView, touchX, touchY);
                    if (isConsume) {
                        break;
                    }
                }

            }
        }

        return isConsume;
    }


    private boolean isPointInView(int touchX, int touchY, View view) {
        // A fully clipped view yields an empty rect, which contains no point, so it never matches.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains(touchX, touchY);
    }
}
