/*
 * A layout whose visibility is counted: each VISIBLE request raises a counter and each GONE lowers
 * it. The view shows only while the counter is above zero. Any other value, such as INVISIBLE,
 * just reapplies the state from the current count. reset zeroes the counter and hides the layout.
 */
package com.zaltatro.moe.video.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tips layout that counts show/hide requests and stays visible while the count is positive
 */
public class VideoListTipsLayout extends RelativeLayout {
    private int visibilityCount = 0;

    public VideoListTipsLayout(Context context) {
        super(context);
    }

    public VideoListTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoListTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void reset() {
        visibilityCount = 0;
        // Calls super directly, so hiding here does not lower the counter.
        super.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        synchronized ("VideoListTipsLayout") {
            if (visibility == VISIBLE) {
                visibilityCount++;
            }
            if (visibility == GONE) {
                visibilityCount--;
            }
        }
        // Example: two VISIBLE requests and one GONE leave a count of 1, so the layout stays
        // visible.
        super.setVisibility(visibilityCount > 0 ? VISIBLE : GONE);
    }
}
