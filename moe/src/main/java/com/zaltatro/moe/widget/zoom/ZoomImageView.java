/*
 * An image view that takes part in nested scrolling as a child. During a drag it offers each
 * vertical movement to a nested-scrolling parent as a pre-scroll and, for downward movement,
 * passes what remains as a nested scroll. It hands the superclass a copy of each event, shifted by
 * how far the parent has moved this view on screen. A gesture opens the nested scroll on DOWN and
 * closes it on UP or CANCEL. The NestedScrollingChild methods log and then delegate to a
 * NestedScrollingChildHelper.
 */
package com.zaltatro.moe.widget.zoom;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.widget.FrescoDraweeView;

/**
 * 类描述：ZoomImageView最终嵌套滚动
 */

public class ZoomImageView extends FrescoDraweeView implements NestedScrollingChild{

    private NestedScrollingChildHelper childHelper;
    private VelocityTracker velocityTracker;

    /**
     * -1 until a DOWN records pointer 0; POINTER_DOWN switches it to the newly added pointer, and
     * UP reads that pointer's velocity.
     */
    private int activePointerId = -1;

    /**
     * Output arrays reused on each move: the helper writes the view's on-screen shift into
     * windowOffset and the parent's consumed distance into scrollConsumed.
     */
    private final int[] windowOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    /**
     * nestedOffsetY sums the on-screen shifts of the current gesture and is reset on DOWN;
     * lastTouchY is the previous y in view coordinates, corrected for those shifts.
     */
    private int nestedOffsetY;
    private int lastTouchY;

    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public ZoomImageView(Context context ){
        this(context,null);
    }

    public ZoomImageView(Context context ,AttributeSet attributeSet){
        this(context ,attributeSet,0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        childHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is enabled at construction, since NestedScrollingChildHelper neither
        // starts nor dispatches nested scrolls while it is disabled.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // The superclass gets a copy shifted by nestedOffsetY, so its coordinates stay in the
        // frame where the gesture began even as the parent moves this view. The caller's event is
        // left untouched, and the copy is recycled before returning.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if(action == MotionEvent.ACTION_DOWN){
            nestedOffsetY = 0;
        }

        int y = (int )ev.getY();
        if(velocityTracker == null ){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        trackedEvent.offsetLocation(0,nestedOffsetY);
        int pointerIndex ;
        pointerIndex = MotionEventCompat.getActionIndex(ev);

        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                // Asks the ancestors for a parent that accepts vertical nested scrolling;
                // returning true afterwards keeps this view the touch target for the rest of the
                // gesture, whatever the superclass reports.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                super.onTouchEvent(trackedEvent);
                result = true;
                KGLog.e("MyViewTest","ACTION_DOWN " + " result:" + result );
                break;
            case MotionEvent.ACTION_MOVE:
                KGLog.e("MyViewTest","ACTION_MOVE");

                // Positive when the finger moves up. The parent may consume part of it first: with
                // dy 20 and 12 consumed, 8 remain.
                int dy = lastTouchY - y;
                if(dispatchNestedPreScroll(0, dy, scrollConsumed, windowOffset)){
                    dy -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0,windowOffset[1]);
                    nestedOffsetY += windowOffset[1];
                }

                final int oldY = getScrollY();
                // Subtracting the on-screen shift keeps the next delta from counting movement that
                // came from the view moving rather than the finger.
                lastTouchY = y -windowOffset[1];

                // Only downward movement is offered again after the pre-scroll, and the view's own
                // share stops at scroll 0: from 0, a dy of -15 gives 0 consumed and -15
                // unconsumed, all passed to the parent.
                if(dy < 0 ){
                    final int newScrollY = Math.max(0,oldY +dy );
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = dy - dyConsumed;

                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, windowOffset)) {
                        lastTouchY -= windowOffset[1];
                        trackedEvent.offsetLocation(0,windowOffset[1]);
                        nestedOffsetY += windowOffset[1];
                    }

                }
                result = super.onTouchEvent(trackedEvent);
                break;
            // The newly added pointer becomes the active one; this event is not passed to the
            // superclass, and the method returns false.
            case MotionEvent.ACTION_POINTER_DOWN:
                KGLog.e("MyViewTest","ACTION_POINTER_DOWN");
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:
                KGLog.e("MyViewTest","ACTION_UP");
                // Velocity is per second for the active pointer, capped at maxFlingVelocity and
                // negated, so a positive y means the finger moved up.
                velocityTracker.computeCurrentVelocity(1000,maxFlingVelocity);
                final float xvel =
                        -VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                final float yvel =
                        -VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                KGLog.e("MyViewTest","xvel  :"+xvel + "   yvel :"+ yvel);
                // The nested scroll is stopped and the tracker cleared before the superclass sees
                // the UP.
                endTouch();
                result = super.onTouchEvent(trackedEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
                KGLog.e("MyViewTest","ACTION_CANCEL");

                stopNestedScroll();
                // CANCEL reaches the superclass as the original, unshifted event.
                result = super.onTouchEvent(ev);
                break;
            default:
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    private void endTouch(){
        if(velocityTracker!=null){
            velocityTracker.clear();
        }
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        KGLog.e("MyViewTest","setNestedScrollingEnabled");
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        KGLog.e("MyViewTest","isNestedScrollingEnabled");
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        KGLog.e("MyViewTest","startNestedScroll");
        return childHelper.startNestedScroll(axes) ;
    }

    @Override
    public void stopNestedScroll() {
        KGLog.e("MyViewTest","stopNestedScroll");
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        KGLog.e("MyViewTest","hasNestedScrollingParent");
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        KGLog.e("MyViewTest","dispatchNestedScroll");
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        KGLog.e("MyViewTest","dispatchNestedPreScroll");
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        KGLog.e("MyViewTest","dispatchNestedFling");
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        KGLog.e("MyViewTest","dispatchNestedPreFling");
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
