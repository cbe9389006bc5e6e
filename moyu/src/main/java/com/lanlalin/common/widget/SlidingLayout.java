/*
 * bindActivity must run once, after the activity's content exists, to put this layout between the
 * window and that content. A down inside the edge strip arms a drag. A rightward move past the
 * touch slop then takes the gesture from the children. onTouchEvent moves the content with the
 * finger and, on release, slides it off or back.
 */
package com.lanlalin.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a swipe to the right, begun at the left edge, drags the
 * screen away; let go past a third of the width, the activity finishes, else it slides back.
 */
public class SlidingLayout extends FrameLayout {
    /**
     * Width of the edge strip in dp; at density 3 that is 72px from the left.
     */
    private static final int EDGE_DP = 24;

    private Activity activity;
    private View content;
    private final int touchSlop;
    private float downX;
    private boolean fromEdge;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content must leave the decor before addView, since a view can have only one parent.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                fromEdge = downX < EDGE_DP * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward moves count; moving left, up or down never starts a drag.
                if (fromEdge && ev.getX() - downX > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null) {
            return super.onTouchEvent(event);
        }
        // Clamped at 0, so dragging back past the start leaves the content at its place instead of
        // moving it left.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; claiming it only from the edge lets the
                // later moves arrive here.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past a third of the width: on a 1080px screen, release after more than 360px
                // finishes the activity.
                if (dx > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).setDuration(150)
                            .withEndAction(() -> {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
