/*
 * Both startScroll overloads pass scrollDuration to the framework Scroller instead of any duration
 * the caller gives, so the value from setScrollDuration governs every scroll begun after it is
 * set.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A pager scroller whose page turns all take the same time, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * In milliseconds, like Scroller durations; 250 until setScrollDuration changes it.
     */
    private int scrollDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
