package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows every touch to its OnInterceptListener before its children get it; the
 * touch is taken from the children only when the listener returns true.
 */
public class InterceptLayout extends LinearLayout {

    public interface OnInterceptListener {
        boolean onIntercept(MotionEvent ev);
    }

    private OnInterceptListener onInterceptListener;

    public InterceptLayout(Context context) {
        super(context);
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        onInterceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (onInterceptListener != null && onInterceptListener.onIntercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
