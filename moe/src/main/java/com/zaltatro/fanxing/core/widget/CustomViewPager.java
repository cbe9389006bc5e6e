/*
 * Keeps SwipeViewPage's swipe handling but lets the owner block paging by touch through one flag,
 * which starts out enabled.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.fanxing.common.widget.SwipeViewPage;

/** SwipeViewPage whose paging by touch can be switched off (setPagingEnabled(false)). */
public class CustomViewPager extends SwipeViewPage {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    protected boolean swipeAllowed(MotionEvent ev) {
        // When the flag is false this returns false for every event, whatever SwipeViewPage
        // decides. When it is true, SwipeViewPage's own check stands unchanged.
        return pagingEnabled && super.swipeAllowed(ev);
    }
}
