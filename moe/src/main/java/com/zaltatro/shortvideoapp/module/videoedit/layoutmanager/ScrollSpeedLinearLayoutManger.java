/*
 * A vertical, non-reversed LinearLayoutManager whose smooth scrolls centre the target item. Unless
 * speedFactor is 1, they also move at a fixed time per pixel.
 */
package com.zaltatro.shortvideoapp.module.videoedit.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import javax.annotation.Nullable;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Never reassigned in this class, so scrolls use 0.8.
     */
    private float speedFactor = 0.8f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The State argument is unused; each call starts a new scroller aimed at position.
        RecyclerView.SmoothScroller smoothScroller =
                new SpeedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    private class SpeedSmoothScroller extends LinearSmoothScroller {

        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        @Nullable
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the layout manager so the scroller knows which way to move while the
            // target view is not yet laid out.
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        // 让目标 item 居中
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Box centre minus view centre, ignoring snapPreference: box 0..1000 and view 200..300
            // give 500 − 250 = 250.
            return (int) (boxStart + (boxEnd - boxStart) / 2f -
                    (viewStart + (viewEnd - viewStart) / 2f));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The result is milliseconds per pixel: 0.8 ms for every pixel regardless of screen
            // density, while 1 falls back to the density-based default.
            return speedFactor == 1 ? super.calculateSpeedPerPixel(displayMetrics) : speedFactor;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Reaches calculateDtToFit as snapPreference, which the override above ignores.
            return SNAP_TO_START;
        }
    }
}
