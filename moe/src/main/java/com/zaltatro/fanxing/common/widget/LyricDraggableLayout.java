/*
 * Lays out its children as a FrameLayout would, then moves the lyric panel to the stored lyricLeft
 * and lyricTop, clamped so the panel stays inside. A drag starts in one of two ways: a touch lands
 * on the panel and no child takes it, or a move over the panel passes the touch slop, which lets
 * this layout take the gesture from the panel's children. Each move adds the finger's delta to the
 * stored position and asks for a new layout.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the recorder's lyric panel (its first child, inflated from a stub) at a position that the
 * user moves by dragging it; the panel stays inside this layout's bounds.
 */
public class LyricDraggableLayout extends FrameLayout {

    /**
     * Null when there are no children; layout and touch then leave all positions alone.
     */
    private View lyricView;
    /**
     * Left unclamped until the next onLayout writes back the clamped value, so a drag past an edge
     * does not pile up beyond it.
     */
    private int lyricLeft;
    private int lyricTop;
    private float lastX;
    private float lastY;
    private boolean dragging;
    /**
     * The distance in pixels a finger must move over the panel before the move counts as a drag.
     */
    private final int touchSlop;

    public LyricDraggableLayout(Context context) {
        this(context, null);
    }

    public LyricDraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes the first child as the lyric panel; called again by the owner once the stub inflated it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        lyricView = getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Places the lyric panel's top-left corner at (left, top), in this layout's pixels.
     */
    public void setLyricPosition(int left, int top) {
        lyricLeft = left;
        lyricTop = top;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lyricView != null && lyricView.getVisibility() != GONE) {
            // With a 1080-wide layout and a 400-wide panel the range is 0 to 680, so 900 becomes
            // 680 and -20 becomes 0.
            lyricLeft = clamp(lyricLeft, getWidth() - lyricView.getMeasuredWidth());
            lyricTop = clamp(lyricTop, getHeight() - lyricView.getMeasuredHeight());
            lyricView.layout(lyricLeft, lyricTop, lyricLeft + lyricView.getMeasuredWidth(),
                    lyricTop + lyricView.getMeasuredHeight());
        }
    }

    private static int clamp(int value, int max) {
        // A panel larger than the layout gives a negative max, which is taken as 0, so the panel
        // sits at the edge.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private boolean isOnLyric(MotionEvent ev) {
        // The panel's bounds are in this layout's coordinates, as the event's are, because the
        // panel is a direct child.
        return lyricView != null && lyricView.getVisibility() == VISIBLE
                && ev.getX() >= lyricView.getLeft() && ev.getX() < lyricView.getRight()
                && ev.getY() >= lyricView.getTop() && ev.getY() < lyricView.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, since lastX and lastY are not updated here, so the
                // first drag step also counts from the down point. Example: down at x 100 with a
                // slop of 8; a move to 110 starts the drag, and the next move to 112 shifts the
                // panel 12 pixels.
                if (isOnLyric(ev) && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Reached when no child took the down; the gesture is kept only if it began on the
                // panel.
                dragging = isOnLyric(ev);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Rounds the finger's delta since the last event and adds it to the stored
                    // position; onLayout then clamps the result.
                    setLyricPosition(lyricLeft + Math.round(ev.getX() - lastX), lyricTop + Math.round(ev.getY() - lastY));
                    lastX = ev.getX();
                    lastY = ev.getY();
                    requestLayout();
                }
                return dragging;
            default:
                // Up, cancel and any other action end the drag.
                dragging = false;
                return false;
        }
    }
}
