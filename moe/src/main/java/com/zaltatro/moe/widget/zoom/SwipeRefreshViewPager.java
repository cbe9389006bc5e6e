/*
 * Disables pull-to-refresh on the nearest VpSwipeRefreshLayout ancestor as soon as a touch goes
 * down on this ViewPager, and enables it again when an UP arrives through either
 * onInterceptTouchEvent or onTouchEvent. This keeps the refresh layout from acting on a gesture
 * while the pager is being touched.
 */
package com.zaltatro.moe.widget.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class SwipeRefreshViewPager extends ViewPager {

    public SwipeRefreshViewPager(Context context) {
        super(context);
    }

    public SwipeRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 按下时禁用父控件的下拉刷新，抬起时恢复
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(event);
        // The superclass decides interception before any toggling, and its result is returned
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentRefreshEnabled(false);
                break;
            // Only UP re-enables refresh. A CANCEL leaves it disabled until an UP is seen.
            case MotionEvent.ACTION_UP:
                setParentRefreshEnabled(true);
                break;
        }
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截后抬起事件会到这里，同样恢复下拉刷新
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setParentRefreshEnabled(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置最近的VpSwipeRefreshLayout父控件是否可用
     *
     * @param enable 是否可用
     */
    private void setParentRefreshEnabled(boolean enable) {
        // Walks up the parent chain and changes only the first VpSwipeRefreshLayout found; with
        // none, it reaches the root and changes nothing.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof VpSwipeRefreshLayout) {
                ((VpSwipeRefreshLayout) parent).setEnabled(enable);
                break;
            }
            parent = parent.getParent();
        }
    }

}
