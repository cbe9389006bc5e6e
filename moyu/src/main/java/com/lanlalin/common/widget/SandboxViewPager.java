/*
 * A ViewPager that ignores user swipes and is not focusable. It never intercepts touches, so its
 * pages receive them first, and it consumes whatever reaches it without paging. Its height wraps
 * the tallest child instead of filling the given height.
 */
package com.lanlalin.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SandboxViewPager extends ViewPager {
    public SandboxViewPager(Context context) {
        super(context);
        setFocusable(false);
    }

    public SandboxViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Measure with an effectively unbounded height first, so the pager adds its pages
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
            // then wrap the tallest page at its own height
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            // Pages 300 and 450 tall, with 10 padding top and bottom, give an exact height of 470.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
        } catch (Exception e) {
            // Any exception during the wrapping pass falls back to a plain measurement with the
            // original specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
