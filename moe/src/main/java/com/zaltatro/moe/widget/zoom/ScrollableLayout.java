/*
 * A vertical LinearLayout whose first child acts as a collapsible header: it measures itself
 * taller than its parent by the header height and scrolls its own content between minScrollY and
 * that height. dispatchTouchEvent tracks each gesture and locks it to one axis once it passes the
 * touch slop. It scrolls the layout for vertical drags and, on release or on an ON_PAUSE event,
 * starts a Scroller fling. computeScroll animates that fling and passes the rest of an upward
 * fling to helper.fling once the header is hidden. scrollBy and scrollTo clamp every offset and
 * keep the scrollY field, which isHeaderHidden reads, in step with the listener.
 */
package com.zaltatro.moe.widget.zoom;

import android.annotation.TargetApi;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zaltatro.framework.component.debug.KGLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implements LifecycleObserver so that an owner that registers it gets setInitUp called on
 * ON_PAUSE.
 */
public class ScrollableLayout extends LinearLayout implements LifecycleObserver {

    /**
     * When false, dispatchTouchEvent skips all gesture handling, the touch listener included, and
     * dispatches normally.
     */
    private boolean slideEnabled = true;

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnTouchEvent(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    //最小滑动距离
    private int minScrollY = 0;
    /**
     * Runs the fling started on release or pause; computeScroll polls it every frame, and
     * forceFinished stops it on a new DOWN or at the handoff to the helper.
     */
    private Scroller scroller;

    /**
     * Holds FLING_FLAG_UP or FLING_FLAG_DOWN for the fling in progress, and computeScroll branches
     * on it.
     */
    @DIRECTION
    private int flingDirection;

    //系统最小滑动距离
    private int touchSlop;

    /**
     * Scaled ViewConfiguration limits in pixels per second: releases slower than minFlingVelocity
     * do not fling, and measured velocity is capped at maxFlingVelocity.
     */
    private int minFlingVelocity;

    private int maxFlingVelocity;

    //初始化是touch事件是否在头部view上
    private boolean touchInHeader;
    //顶部view高度
    private int headerHeight;
    //最大滑动距离，其实也就是头部view高度
    private int maxY = 0;
    //当前滑动距离
    private int scrollY;
    //上次滑动
    private int lastScrollY;
    //手势速度追踪器
    private VelocityTracker velocityTracker;
    //scroller帮助类
    private ScrollableHelper helper;

    /**
     * Read once; getScrollVelocity uses it to choose Scroller.getCurrVelocity on API 14 and later.
     */
    private int sdkVersion;
    private Context context;

    private ScrollListener scrollListener;

    private TouchListener touchListener;

    /**
     * Raw-pixel vertical travel a move must exceed before the gesture stops counting as
     * click-like; default 10, changed through setScrollMinY.
     */
    private int scrollMinY = 10;

    private int downScrollY;

    private float rawX, rawY;

    private float rawDownX, rawDownY;

    private float rawDeltaX, rawDeltaY;

    private boolean isClickLike;

    private float lastX;

    private float lastY;

    private float downX;

    private float downY;

    /**
     * Cleared on each DOWN; while true, MOVE events skip all scrolling and tracking.
     */
    private boolean moveDisabled;

    /**
     * True from DOWN until one axis first passes the touch slop; verticalScrolling then records
     * whether that axis was vertical, and it starts true on each DOWN.
     */
    private boolean directionPending;

    private boolean verticalScrolling;

    private static final int FLING_FLAG_UP = 0;

    private static final int FLING_FLAG_DOWN = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION {
    }

    /**
     * Called from scrollTo with the clamped offset and maxY on every call, before the view moves,
     * so getScrollY() inside it still returns the old offset.
     */
    public interface ScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Receives every event dispatched while sliding is enabled, before this layout handles it.
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Touch slop and fling limits come from ViewConfiguration scaled for screen density; vertical
     * orientation is forced because onMeasure treats child 0 as a header stacked above the rest.
     */
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        helper = new ScrollableHelper();
        scroller = new Scroller(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        sdkVersion = Build.VERSION.SDK_INT;

        setOrientation(LinearLayout.VERTICAL);
    }

    protected View headerView;
    protected ViewPager viewPager;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headerView = getChildAt(0);

        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
            // maxY is rederived on every measure pass that has a header, which overwrites any
            // value set through setMaxY.
            maxY = headerView.getMeasuredHeight();
            headerHeight = headerView.getMeasuredHeight();
        }
        // The height grows by maxY and becomes EXACTLY: a 1000 px parent and a 300 px header give
        // a 1300 px layout, so scrolling to 300 leaves 1000 px of it on screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        // A clickable header consumes, in its own onTouchEvent, the touch sequences that start on
        // it. If several children are ViewPagers, the loop keeps the last one.
        headerView = getChildAt(0);
        if (headerView != null && !headerView.isClickable()) {
            headerView.setClickable(true);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof ViewPager) {
                viewPager = (ViewPager) view;
            }
        }
        super.onFinishInflate();
    }

    public void setSlide(boolean slide) {
        slideEnabled = slide;
    }

    /**
     * Absolute distances of the current event from the DOWN point, refreshed on every dispatched
     * event; setInitUp reads the last values.
     */
    int deltaX, deltaY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        float x = ev.getX();
        float y = ev.getY();

        deltaX = (int) Math.abs(x - downX);
        deltaY = (int) Math.abs(y - downY);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each new gesture resets the lock state, records the down point and stops any
                // running fling, so the finger takes over at the current offset.
                moveDisabled = false;
                isClickLike = false;
                rawDownX = ev.getRawX();
                rawDownY = ev.getRawY();

                directionPending = true;
                verticalScrolling = true;

                downX = x;
                downY = y;
                lastX = x;
                lastY = y;

                downScrollY = getScrollY();

                // Tests the touch in content coordinates: with a 300 px header scrolled by 100, a
                // touch at y = 150 maps to 250 and counts as inside the header.
                updateTouchState((int) y, headerHeight, getScrollY());

                // Clears samples from the previous gesture so the release velocity reflects only
                // this one.
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveDisabled) {
                    break;
                }

                // The tracker may have been recycled on detach, so it is obtained again if needed.
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                // Positive when the finger moves up, which scrolls toward maxY and hides more of
                // the header.
                float dy = lastY - y;

                /*
                 *  directional lock has not been set
                 */
                if (directionPending) {
                    // The first axis to pass the slop while leading wins and stays locked until
                    // the next DOWN; with a slop of 16, a move of dx 20, dy 5 locks horizontal and
                    // this layout stops scrolling.
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        directionPending = false;
                        verticalScrolling = false;
                    } else if (deltaY > touchSlop && deltaY > deltaX) {
                        directionPending = false;
                        verticalScrolling = true;
                    }
                }
                // Once the header is fully hidden, the layout scrolls only while helper.isAtTop()
                // is true; otherwise the drag is left to the children.
                if (verticalScrolling && deltaY > touchSlop && deltaY > deltaX && (!isHeaderHidden() || helper.isAtTop())) {
                    if (viewPager != null) {
                        // Sets the disallow-intercept flag on the ViewPager and up through its
                        // ancestors for this gesture, so the pager does not intercept it for a
                        // page swipe.
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    // Adding 0.5 rounds positive deltas, so 4.6 becomes 5; negative ones are
                    // truncated toward zero, so -2.3 becomes -1.
                    scrollBy(0, (int) (dy + 0.5));
                    KGLog.d("KtvScrollableLayout","scrollBy");
                }
                lastX = x;
                lastY = y;

                rawX = ev.getRawX();
                rawY = ev.getRawY();
                rawDeltaX = (int) (rawX - rawDownX);
                rawDeltaY = (int) (rawY - rawDownY);

                // Not click-like only when vertical travel exceeds scrollMinY and sideways travel
                // is under a tenth of it: rawDeltaY 50 with rawDeltaX 4 qualifies, and with
                // rawDeltaX 6 it does not.
                if (Math.abs(rawDeltaY) > scrollMinY
                        && (Math.abs(rawDeltaY) * 0.1) > Math.abs(rawDeltaX)) {
                    isClickLike = false;
                } else {
                    isClickLike = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Only the release of a vertically locked drag past the slop can fling or change
                // the action sent to the children.
                if (verticalScrolling && deltaY > deltaX && deltaY > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Velocity is per second, capped at maxFlingVelocity and negated, so a
                    // positive value means the finger moved up.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        // Positive velocity maps to FLING_FLAG_UP (0) and negative to
                        // FLING_FLAG_DOWN (1). computeScroll branches on these values.
                        flingDirection = yVelocity > 0 ? FLING_FLAG_UP : FLING_FLAG_DOWN;

                        // An upward fling while the header is already hidden starts nothing here.
                        // The Scroller gets effectively unbounded limits because scrollTo clamps
                        // each frame and computeScroll hands the rest of an upward fling to
                        // helper.fling.
                        if (flingDirection != FLING_FLAG_UP || !isHeaderHidden()) {
                            scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            // lastScrollY is the baseline the first downward frame subtracts from,
                            // and invalidate schedules that first frame.
                            lastScrollY = getScrollY();
                            invalidate();
                            KGLog.d("KtvScrollableLayout","invalidate");

                        }
                    }

                    // A release outside the header while the header is hidden takes the ordinary
                    // dispatch below with the real UP.
                    if (!touchInHeader && isHeaderHidden()) {
                        break;
                    }

                    int action = ev.getAction();

                    // Children get CANCEL when helper.isAtTop() is true, and a cancelled touch
                    // does not perform a click. The action is restored afterwards because the
                    // caller still holds the same MotionEvent object.
                    if (helper.isAtTop()) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    } else {
                        ev.setAction(MotionEvent.ACTION_UP);
                    }


                    boolean dispatch = super.dispatchTouchEvent(ev);

                    ev.setAction(action);
                    KGLog.d("KtvScrollableLayout","setAction");

                    return dispatch;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // For a vertical drag that began in the header and moved past the slop, the CANCEL
                // is dispatched here and the children's result is returned instead of the true
                // below.
                if (verticalScrolling && touchInHeader && (deltaX > touchSlop || deltaY > touchSlop)) {

                    int action2 = ev.getAction();

                    ev.setAction(MotionEvent.ACTION_CANCEL);

                    boolean dispatch2 = super.dispatchTouchEvent(ev);

                    ev.setAction(action2);
                    return dispatch2;
                }

                break;
        }
        // Returning true whatever the children report keeps this layout the touch target for the
        // rest of the gesture.
        try {
            super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * When the owner pauses mid-gesture, this runs the release fling from the last tracked
     * velocity under the same conditions as ACTION_UP; it does nothing once the tracker has been
     * recycled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void setInitUp() {
        if (velocityTracker != null && verticalScrolling && deltaY > deltaX && deltaY > touchSlop) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float yVelocity = -velocityTracker.getYVelocity();
            if (Math.abs(yVelocity) > minFlingVelocity) {
                flingDirection = yVelocity > 0 ? FLING_FLAG_UP : FLING_FLAG_DOWN;

                if (flingDirection != FLING_FLAG_UP || !isHeaderHidden()) {
                    scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    scroller.computeScrollOffset();
                    lastScrollY = getScrollY();
                    invalidate();
                }
            }
        }

    }

    /**
     * Uses the Scroller's current velocity on API 14 and later, and otherwise divides the
     * remaining distance by the remaining time.
     */
    @TargetApi(14)
    private int getScrollVelocity(int distance, int duration) {
        if (scroller == null) {
            return 0;
        }
        return sdkVersion >= 14 ? (int) scroller.getCurrVelocity()
                : distance / duration;
    }

    @Override
    public void computeScroll() {
        // Runs on each frame after an invalidate; scrollTo schedules another frame whenever the
        // offset changes, and the downward branch invalidates explicitly.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Upward fling: once the header is hidden, the remaining distance and time go to
            // helper.fling and this fling stops.
            if (flingDirection == FLING_FLAG_UP) {
                // isHeaderHidden reads the scrollY written by the previous scrollTo, so the
                // handoff happens on the frame after the offset is clamped to maxY. For example, a
                // final Y of 2000, a current Y of 300 and 200 of 800 ms passed give helper.fling
                // 1700 px over 600 ms.
                if (isHeaderHidden()) {
                    int distance = scroller.getFinalY() - currY;
                    int duration = getRemainingDuration(scroller.getDuration(),
                            scroller.timePassed());
                    helper.fling(getScrollVelocity(distance, duration), distance,
                            duration);
                    scroller.forceFinished(true);

                    return;
                } else {
                    scrollTo(0, currY);
                }
            } else {
                // The downward fling moves the layout only while helper.isAtTop() is true,
                // applying the Scroller's change since the last frame. Earlier frames still
                // advance lastScrollY, so their distance is never applied, and the fling ends once
                // the offset reaches minScrollY.
                if (helper.isAtTop()) {
                    int deltaY = currY - lastScrollY;
                    int targetY = getScrollY() + deltaY;
                    scrollTo(0, targetY);

                    if (scrollY <= minScrollY) {
                        scroller.forceFinished(true);
                        return;
                    }
                }
                invalidate();
            }
            lastScrollY = currY;

        }

    }

    @Override
    public void scrollBy(int x, int y) {

        // Clamps the target to minScrollY..maxY and scrolls only the remainder: at 280 with maxY
        // 300, a request of 50 becomes 20. View.scrollBy then calls the overridden scrollTo, which
        // updates scrollY and the listener.
        int scrollY = getScrollY();
        int toBeScrollY = scrollY + y;
        if (toBeScrollY >= maxY) {
            toBeScrollY = maxY;
        } else if (toBeScrollY <= minScrollY) {
            toBeScrollY = minScrollY;
        }
        int realDeltaY = toBeScrollY - scrollY;
        KGLog.d("KtvScrollableLayout","scrollBy:"+realDeltaY);
        super.scrollBy(x, realDeltaY);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every offset is clamped here, including those from flings, and the scrollY field written
        // next is what isHeaderHidden compares with maxY.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        scrollY = y;
        if (scrollListener != null) {
            scrollListener.onScroll(scrollY, maxY);
        }
        KGLog.d("KtvScrollableLayout","scrollTo:"+scrollY);
        super.scrollTo(x, y);
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The recycled tracker is set to null so the next gesture obtains a fresh one.
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void updateTouchState(int y, int headerHeight, int scrollY) {
        if ((y + scrollY) <= headerHeight) {
            touchInHeader = true;
        } else {
            touchInHeader = false;
        }
    }

    private int getRemainingDuration(int duration, int timepass) {
        return duration - timepass;
    }

    /**
     * Exact equality works because scrollTo clamps every offset to maxY; if maxY changes, this
     * stays false until the layout scrolls to the new value.
     */
    public boolean isHeaderHidden() {
        return scrollY == maxY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setScrollMinY(int scrollMinY) {
        this.scrollMinY = scrollMinY;
    }
}
