/*
 * Lets the user drag the whole group vertically by moving its own scroll position between 0 and
 * minus its client height, so the area above the content comes into view as the finger moves down,
 * then settles at one of those two ends. onInterceptTouchEvent decides per gesture whether to take
 * a mostly vertical drag from the children, giving way when a child under the finger can still
 * scroll that way, and onTouchEvent follows the drag through performDrag. On release
 * snapToDestination picks an end, smoothScrollTo animates there with a Scroller that computeScroll
 * advances each frame, and completeScroll with endScrollRunnable returns the state to idle.
 * Positions and state changes are reported to an OnScrollChangeListener using ViewPager's state
 * constants.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class DragViewGroup extends FrameLayout {

    /**
     * Quintic ease-out, (t-1)^5 + 1: it runs from 0 at t=0 to 1 at t=1 and is already at 0.96875
     * at t=0.5, so a settle moves fast first and slows near the end.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    protected VelocityTracker velocityTracker;

    private final String logTag = "DragViewGroup";

    /**
     * isBeingDragged marks a drag this view owns for the rest of the gesture; isUnableToDrag makes
     * interception give up until the next down, up or cancel.
     */
    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    /**
     * -1 means no pointer is tracked; set on down and switched by onSecondaryPointerUp or a new
     * pointer going down.
     */
    protected int activePointerId = -1;

    /**
     * Written only through setScrollState, which notifies the listener only on an actual change.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private OnScrollChangeListener scrollChangeListener;

    protected View firstChild;
    private Scroller scroller;
    private float lastMotionY;
    private float lastMotionX;
    private float initialMotionY;
    private float initialMotionX;
    private int minFlingVelocity;
    private int pagingTouchSlop;
    private int maxFlingVelocity;
    /**
     * Height of the top and bottom edge bands, set in onMeasure, in which a drag may start even
     * over a scrollable child.
     */
    private int gutterSize;
    private int maxGutterSize;
    private float upperBound = -Float.MAX_VALUE;
    private float lowerBound = Float.MAX_VALUE;
    /**
     * Smallest remaining settle distance at which a new down catches the moving view instead of
     * finishing the settle.
     */
    private int minFlingDistance;

    /**
     * Package-visible so code in the same package may toggle it; when false both touch handlers
     * return false.
     */
    boolean enableDragDown = true;

    private boolean scrollingCacheEnabled;

    public void setEnableDragDown(boolean value) {
        enableDragDown = value;
    }

    public boolean isEnableDragDown() {
        return this.enableDragDown;
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScroll(float scrollY);

        void onScrollStateChanged(int state, boolean atTop);
    }

    public DragViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public DragViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the Scroller with the ease-out curve and reads the platform's paging slop and fling
     * limits; the 16dp gutter cap and 2dp catch distance are converted to pixels with the screen
     * density.
     */
    private void init(Context context) {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        this.scroller = new Scroller(context, scrollInterpolator);
        ViewConfiguration mViewConfig = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        this.pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(mViewConfig);
        this.minFlingVelocity = mViewConfig.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = mViewConfig.getScaledMaximumFlingVelocity();
        maxGutterSize = (int) (16 * density);
        minFlingDistance = (int) (2 * density);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Null if the group has no children after inflation.
        this.firstChild = getChildAt(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending switch to idle posted by completeScroll so it cannot run after detach.
        removeCallbacks(this.endScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Example: a 1200px tall group gives 120px, capped by maxGutterSize (48px at density 3),
        // so the bands are 48px.
        gutterSize = Math.min(height / 10, maxGutterSize);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, the view is moved to its current point and invalidated again
        // for the next frame; once it is done, completeScroll(true) posts the switch to idle.
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                if (this.scrollChangeListener != null) {
                    scrollChangeListener.onScroll(y);
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled dragging leaves every event to the children.
        if (!isEnableDragDown()) {
            return false;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        Log.d(logTag, "onInterceptTouchEvent action=" + action);

        // Up or cancel ends the gesture: drag flags and the pointer id are cleared and the
        // velocity tracker is released.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Release the drag.
            resetTouch();
        } else {
            // After the down, a decision already made for this gesture is reused without looking
            // at the event.
            if (action != MotionEvent.ACTION_DOWN) {
                if (isBeingDragged) {
                    Log.v(logTag, "Intercept returning true!");
                    return true;
                }

                if (isUnableToDrag) {
                    Log.v(logTag, "Intercept returning false!");
                    return false;
                }
            }

            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == -1) {
                        // If we don't have a valid id, the touch down wasn't on
                        // us.
                        break;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float yDiff = y - lastMotionY;
                    final float absDiff = Math.abs(yDiff);
                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    final float xDiff = Math.abs(x - initialMotionX);

                    // If the finger did not start in an edge band moving inward and some child
                    // under it can still scroll in the finger's direction, the whole gesture is
                    // left to that child. Example: a list not at its top, dragged downward, keeps
                    // the gesture.
                    if (yDiff != 0 && !isNearEdge(lastMotionY, yDiff)
                            && canScrollChild(this, false, (int) yDiff, (int) x, (int) y)) {
                        // Nested view has scrollable area under this point.
                        // Let
                        // it be handled there.
                        lastMotionX = x;
                        lastMotionY = y;
                        isUnableToDrag = true;
                        return false;
                    }
                    // A drag starts only when vertical travel exceeds the paging slop and is more
                    // than twice the horizontal travel; with a slop under 40px, 40px down and 15px
                    // sideways qualifies, 40px down and 25px sideways does not.
                    if (absDiff > pagingTouchSlop && 0.5f * absDiff > xDiff) {
                        Log.v(logTag, "Starting drag!");
                        this.isBeingDragged = true;
                        requestDisallowInterceptTouchEvent(true);
                        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                        // The drag is anchored at the slop boundary rather than the down point so
                        // the view does not jump. Example: down at 100, slop 16, finger at 130
                        // gives lastMotionY 116, so the first drag step is 14px.
                        lastMotionY = yDiff > 0 ? initialMotionY + pagingTouchSlop : initialMotionY - pagingTouchSlop;
                        lastMotionX = x;
                        setScrollingCacheEnabled(true);
                    } else if (xDiff > pagingTouchSlop) {
                        // The finger has moved far enough horizontally, so
                        // give up dragging for this gesture.
                        isUnableToDrag = true;
                    }
                    if (isBeingDragged) {
                        // Scroll to follow the motion event
                        if (performDrag(y)) {
                            ViewCompat.postInvalidateOnAnimation(this);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    /*
                     * Remember location of down touch. ACTION_DOWN always
                     * refers to pointer index 0.
                     */
                    lastMotionX = initialMotionX = ev.getX();
                    lastMotionY = initialMotionY = ev.getY();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isUnableToDrag = false;

                    // Brings the Scroller up to date so the check below sees where a running
                    // settle really is.
                    scroller.computeScrollOffset();
                    // A settle with more than minFlingDistance left is stopped where it is and the
                    // gesture becomes a drag at once; otherwise any settle is finished and the
                    // gesture starts undecided.
                    if (scrollState == ViewPager.SCROLL_STATE_SETTLING
                            && Math.abs(scroller.getFinalY() - scroller.getCurrY()) > minFlingDistance) {
                        // Let the user 'catch' the view as it animates.
                        scroller.abortAnimation();
                        isBeingDragged = true;
                        requestDisallowInterceptTouchEvent(true);
                        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                    } else {
                        completeScroll(false);
                        isBeingDragged = false;
                    }

                    Log.v(logTag, "Down at " + lastMotionX + "," + lastMotionY + " mIsBeingDragged=" + isBeingDragged
                            + "mIsUnableToDrag=" + isUnableToDrag);
                    break;
                }

                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
            }

            // Every event that reaches here, including the down, feeds the tracker so onTouchEvent
            // has the whole history for the release velocity.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return isBeingDragged;


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isEnableDragDown()) {
            return false;
        }

        // A down flagged as touching a screen edge is refused, so this view gets none of that
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        Log.d(logTag, "onTouchEvent action=" + action);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                scroller.abortAnimation();
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // A gesture that arrives here undecided is judged with a looser test than
                // interception: vertical travel above the slop and larger than the horizontal
                // travel.
                if (!isBeingDragged) {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float yDiff = y - lastMotionY;
                    final float absDiff = Math.abs(yDiff);
                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    final float xDiff = Math.abs(x - lastMotionX);
                    Log.v(logTag, "Moved x to " + x + "," + y + " diff=" + xDiff + "," + absDiff);

                    if (absDiff > pagingTouchSlop && absDiff > xDiff) {
                        Log.v(logTag, "Starting drag!");
                        isBeingDragged = true;
                        requestDisallowInterceptTouchEvent(true);
                        lastMotionY = y - initialMotionY > 0 ? initialMotionY + pagingTouchSlop
                                : initialMotionY - pagingTouchSlop;
                        lastMotionX = x;
                        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                        setScrollingCacheEnabled(true);

                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isBeingDragged) {
                    // Scroll to follow the motion event
                    final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float y = MotionEventCompat.getY(ev, activePointerIndex);
                    performDrag(y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the maximum fling velocity; it only
                // changes how long the settle takes, not which end is chosen.
                if (isBeingDragged) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                    final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float y = MotionEventCompat.getY(ev, activePointerIndex);
                    int totalDelta = (int) (y - initialMotionY);
                    snapToDestination(true, true, initialVelocity);
                    activePointerId = -1;
                    resetTouch();
                }
                break;
            // A cancelled drag still settles, but with zero velocity, so the fixed 200ms duration
            // applies.
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    snapToDestination(true, true, 0);
                    activePointerId = -1;
                    resetTouch();
                }
                break;
            // The new finger becomes the active one and the drag continues from its position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float y = MotionEventCompat.getY(ev, index);
                lastMotionY = y;
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // Rebases lastMotionY on the pointer that is now active so the next move does not
                // jump.
                lastMotionY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }
        return true;
    }

    /**
     * Ends gesture state and releases the tracker; the next event obtains a new one.
     */
    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * True when the position is in the top band moving down, or in the bottom band moving up.
     */
    private boolean isNearEdge(float pos, float delta) {
        return pos < gutterSize && delta > 0 || pos > getHeight() - gutterSize && delta < 0;
    }

    /**
     * Walks the children under (x, y) from the last-added one backwards, shifting the point into
     * each child's coordinates, and asks whether any of them can scroll against dy; checkV is
     * false on the first call so this group itself is not counted. A positive dy (finger moving
     * down) asks whether a child can still scroll toward its top.
     */
    protected boolean canScrollChild(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && canScrollChild(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }

    private void setScrollState(int newState) {
        if (this.scrollState == newState) {
            return;
        }

        this.scrollState = newState;
        if (this.scrollChangeListener != null) {
            // The second argument is true when the scroll sits at -clientHeight, the fully
            // pulled-down end.
            this.scrollChangeListener.onScrollStateChanged(newState, getScrollY() == 0 - getClientHeight());
        }
    }

    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
        }
    }

    /**
     * Moves the scroll by the finger's travel since the last event, inverted: a finger moving down
     * 30px lowers scrollY by 30, clamped to the range from -clientHeight to 0.
     */
    private boolean performDrag(float y) {
        boolean needsInvalidate = false;

        float deltaY = lastMotionY - y;
        lastMotionY = y;
        float oldScrollY = getScrollY();
        float scrollY = oldScrollY + deltaY;
        final int height = getClientHeight();
        float topBound = 0 - height;
        float bottomBound = 0;

        if (scrollY < topBound) {
            scrollY = topBound;
        } else if (scrollY > bottomBound) {
            scrollY = bottomBound;
        }

        // Don't lose the rounded component
        lastMotionY += scrollY - (int) scrollY;
        // The fraction dropped by the int cast was added back to lastMotionY above. Example:
        // scrollY -10.6 is applied as -10, so -0.6 is added and the next step includes it.
        scrollTo(getScrollX(), (int) scrollY);
        if (this.scrollChangeListener != null) {
            this.scrollChangeListener.onScroll(scrollY);
        }

        return needsInvalidate;
    }

    /**
     * Height inside the padding; the drag range and the settle target are both measured against
     * it.
     */
    private int getClientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Acts only while settling: stops the Scroller, jumps to its current point and switches to
     * idle, posted for the next animation frame when postEvents is true, or at once otherwise.
     */
    private void completeScroll(boolean postEvents) {
        boolean needPopulate = scrollState == ViewPager.SCROLL_STATE_SETTLING;
        if (needPopulate) {
            setScrollingCacheEnabled(false);
            this.scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            if ((oldX != x) || (oldY != y)) {
                scrollTo(x, y);
                if (this.scrollChangeListener != null) {
                    this.scrollChangeListener.onScroll(y);
                }
            }
        }
        if (needPopulate) {
            if (postEvents) {
                ViewCompat.postOnAnimation(this, this.endScrollRunnable);
            } else {
                this.endScrollRunnable.run();
            }
        }
    }

    /**
     * When the active finger lifts, the other of the first two pointers takes over and the tracker
     * is cleared so the old finger's motion does not skew the fling velocity.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Example: height 900 and scrollY -350 pass the 300px mark and settle at -900; scrollY -250
     * settles back at 0. The non-smooth path finishes any settle first, then jumps and reports the
     * new position.
     */
    void snapToDestination(boolean smoothScroll, boolean force, int velocity) {
        int height = getClientHeight();
        int destY = 0;
        int scrollHeight = getScrollY();
        // Past a third of the height the view settles fully pulled down
        if (Math.abs(scrollHeight) >= height * 1.0f / 3.0f) {
            destY = 0 - height;
        }
        if (smoothScroll) {
            smoothScrollTo(0, destY, velocity);
        } else {
            completeScroll(false);
            scrollTo(0, destY);
            if (scrollChangeListener != null) {
                scrollChangeListener.onScroll(destY);
            }
        }
    }

    /**
     * With no children the call returns at once; with nothing to move it finishes any settle and
     * goes idle.
     */
    void smoothScrollTo(int x, int y, int velocity) {

        if (getChildCount() == 0) {
            // Nothing to do.
            setScrollingCacheEnabled(false);
            return;
        }
        int sc = getScrollX();
        int sy = getScrollY();
        int dx = x - sc;
        int dy = y - sy;
        if (dx == 0 && dy == 0) {
            completeScroll(false);
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }

        setScrollingCacheEnabled(true);
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);

        // Duration grows with the distance term and shrinks with velocity, capped at 600ms, and is
        // 200ms without velocity. Example: height 1000 and dy 500 give ratio 0.5, influence
        // sin(0)=0 and distance 500; at 5000px/s that is 4*100=400ms, at 2000px/s it would be
        // 1000ms and is capped to 600.
        final int height = getClientHeight();
        final int halfHeight = height / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy) / height);
        final float distance = halfHeight + halfHeight * distanceInfluence(distanceRatio);

        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            duration = 200;
        }
        duration = Math.min(duration, 600);

        scroller.startScroll(sc, sy, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Shifts the ratio so 0.5 maps to zero and scales it by a fixed factor before the sine, so
     * short moves get a small negative term and long moves a small positive one.
     */
    float distanceInfluence(float input) {
        final float f = 0.5f;
        final double h = 0.4712389167638204;
        input -= f;
        input *= h;
        return (float) Math.sin(input);
    }

    /**
     * Runs directly or posted for the next animation frame from completeScroll; besides
     * smoothScrollTo with nothing to move, this is where a settle becomes idle.
     */
    private final Runnable endScrollRunnable = new Runnable() {
        @Override
        public void run() {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
    };
}
