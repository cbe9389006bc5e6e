/*
 * Lets a collapsing header and an inner scrolling child behave as one vertical scroll, acting as
 * the nested-scroll parent. Dragging up first scrolls this layout itself, up to topViewHeight,
 * before the child gets the rest. Dragging down at the very top is handed to the ScrollListener as
 * a "top slide" instead. onNestedPreScroll splits each drag between scrollBy and dispatchTopSlide,
 * and onNestedPreFling starts an OverScroller fling that computeScroll drives through the clamping
 * scrollTo. The shared flag hasStartOnTopSlide is set by dispatchTopSlide and cleared resetTime ms
 * after onStopNestedScroll. onFinishInflate must find the four id-tagged views before onMeasure
 * uses them.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zaltatro.shortvideo.player.R;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.KgmvLog;

public class AudioStickyNavLayout extends LinearLayout implements NestedScrollingParent {
    private View headerView;/**头部View*/
    private View titleView;/**标题的View*/
    private View tabView;/**TabLayout*/
    private ViewPager viewPager;/**ViewPager*/

    /**
     * Largest allowed scrollY, set in onMeasure as header height minus tab and title heights, so
     * tab and title stay on screen when fully collapsed; e.g. header 600, tab 100, title 150 gives
     * 350.
     */
    private int topViewHeight;
    private OverScroller scroller;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private float lastScrollY;

    /**
     * Sign of the last drag, used by onNestedPreFling to judge the direction of the fling
     * velocity.
     */
    private int preScrollDy;

    ScrollListener scrollListener;
    boolean logEnabled = true;

    /**
     * While true, onNestedPreScroll sends every dy, up or down, to the listener, and
     * onNestedPreFling starts no fling.
     */
    boolean hasStartOnTopSlide = false;//已经触发过顶部滑动了

    private int resetTime = 300;//重置 hasStartOnTopSlide 的延迟时间
    /**
     * Clearing the flag after a delay rather than in onStopNestedScroll keeps it set for callbacks
     * that arrive shortly after the gesture ends.
     */
    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            hasStartOnTopSlide = false;
        }
    };

    /**
     * Milliseconds; only later calls to postDelayed in onStopNestedScroll use the new value.
     */
    public void setResetTime(int resetTime) {
        this.resetTime = resetTime;
    }

    /**
     * Forces vertical stacking and reads the platform's scaled fling and touch thresholds once.
     */
    public AudioStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (KgmvLog.isVerbose())
            KgmvLog.logDebug("StickyNavLayout torahlog", "onStartNestedScroll:" + nestedScrollAxes);
        // Any nested scroll that includes the vertical axis is accepted; horizontal-only scrolls
        // are declined.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        KgmvLog.logError("StickyNavLayout torahlog", "onNestedScrollAccepted:" + nestedScrollAxes);
    }

    @Override public void onStopNestedScroll(View child) {
        KgmvLog.logError("StickyNavLayout torahlog", "onStopNestedScroll");
        // The flag can only be true when a listener existed, because dispatchTopSlide sets it only
        // then; the end callback fires at once and the flag clears later.
        if (hasStartOnTopSlide && scrollListener != null) {
            scrollListener.onTopSlideEnd();
            postDelayed(resetRunnable, resetTime);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        KgmvLog.logError("StickyNavLayout torahlog", "onNestedScroll dyConsumed:" + dyConsumed + "|dyUnconsumed:" + dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // hiddenTop means an upward drag (dy > 0) while the header is not fully collapsed.
        // canChildScroll tests whether the target can still move in the drag's direction. showTop
        // means a downward drag while this layout is scrolled and the child is already at its top.
        boolean hiddenTop = dy > 0 && getScrollY() < topViewHeight,
                canChildScroll = dy > 0 ? ViewCompat.canScrollVertically(target, 1) : ViewCompat.canScrollVertically(target, -1),
                showTop = dy < 0 && getScrollY() > 0 && !canChildScroll;
        preScrollDy = dy;
        if (KgmvLog.isVerbose() && logEnabled) {
            KgmvLog.logDebug("StickyNavLayout torahlog",
                    "onNestedPreScroll 当次滑动（正数向上）:" + dy +
                            "\nmTopViewHeight:" + topViewHeight +
                            "\nhiddenTop:" + hiddenTop +
                            "\nshowTop:" + showTop +
                            "\ngetScrollY():" + getScrollY()
                            + "\nhasStartOnTopSlide:" + hasStartOnTopSlide);
        }
        // 滑动的距离
        if (!hasStartOnTopSlide && (hiddenTop || showTop)) {
            // The whole dy is reported consumed even when scrollTo clamps; e.g. scrollY 340,
            // topViewHeight 350, dy 30 moves only 10 but consumes 30.
            scrollBy(0, dy);
            consumed[1] = dy;
        } else if (getScrollY() <= 0 && (dy < 0 || hasStartOnTopSlide)) {
            dispatchTopSlide(dy);
            consumed[1] = dy;
        }
    }

    /**
     * The flag is set only when a listener exists, so without one a top slide never starts.
     */
    private void dispatchTopSlide(int dy) {
        if (scrollListener != null) {
            hasStartOnTopSlide = true;
            scrollListener.onTopSlide(dy);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        KgmvLog.logInfo("StickyNavLayout torahlog", "onNestedFling \n" +
                "velocityY:" + velocityY +
                "\nconsumed:" + consumed);
        // Always reports the fling as handled.
        return true;
    }

    @Override public boolean onNestedPreFling(View target, final float velocityX, float velocityY) {
        // 速度方向与上次滑动方向相反时视为异常数据，取反
        boolean realData = !((preScrollDy > 0 && velocityY < 0)|| (preScrollDy < 0 && velocityY > 0));
        if (!realData) {
            if (KgmvLog.isVerbose()) KgmvLog.logWarn("torahlog StickyNavLayout", "onNestedPreFling --- 异常数据" + " velocityY:" + velocityY + " --- predy:" + preScrollDy);
            velocityY = -velocityY;
        }
        // Same tests as hiddenTop and showTop, with velocity in place of dy.
        final boolean action1 = velocityY > 0 && getScrollY() < topViewHeight;
        final boolean action2 = velocityY < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (KgmvLog.isVerbose())
            KgmvLog.logDebug("torahlog StickyNavLayout", "onNestedPreFling ---" +
                    " \n" + "Y轴加速度:" + velocityY +
                    "\n" + "mTopViewHeight:" + topViewHeight +
                    "\n" + "getScrollY():" + getScrollY() +
                    "\n" + "action1:" + action1 +
                    "\n" + "action2:" + action2);
        if (action1 || action2) {
            // Flings at half the velocity, and not during a top slide.
            if (!hasStartOnTopSlide)
                fling((int) velocityY / 2);
        }
        // Returning true keeps the child from flinging; corrected data is consumed even when
        // neither action applies.
        return (!realData || action1 || action2);
    }

    @Override
    public int getNestedScrollAxes() {
        KgmvLog.logError("StickyNavLayout torahlog", "getNestedScrollAxes");
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure dereferences all four views, so each id must be present in the inflated
        // children.
        headerView = findViewById(R.id.sv_header);
        tabView = findViewById(R.id.sv_tab);
        titleView = findViewById(R.id.sv_title);
        viewPager = (ViewPager) findViewById(R.id.sv_view_pager);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures the first child with unspecified height so it takes its full natural height,
        // whatever height this layout was given.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The ViewPager is given the layout height less the tab and status bar; since this runs
        // after super.onMeasure, the new height is read by a later measure pass.
        layoutParams.height = getMeasuredHeight() - tabView.getMeasuredHeight() - DisplayUtils.getStatusBarHeight(getContext());
        topViewHeight = headerView.getMeasuredHeight() - tabView.getMeasuredHeight() - titleView.getMeasuredHeight();
        // Reports header plus pager height, taller than the visible area, so scrollY can reveal
        // the pager.
        setMeasuredDimension(getMeasuredWidth(), headerView.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    public void fling(int velocityY) {
        // The fling is bounded to y in [0, topViewHeight]; invalidate leads to computeScroll,
        // which applies each step.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);//顶部的view 高度
        invalidate();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override public void scrollTo(int x, int y) {
        KgmvLog.logDebug("StickyNavLayout torahlog", "scrollTo y:" + y);
        // The listener sees the requested y before clamping, including out-of-range and unchanged
        // values.
        if (scrollListener != null) scrollListener.onScrolled(x, y);
        if (y < 0) y = 0;
        if (y > topViewHeight) y = topViewHeight;
        // Moves only when the clamped y differs from the current scroll.
        if (y != getScrollY()) {
            lastScrollY = y;
            super.scrollTo(x, y);
        }
    }

    @Override public void computeScroll() {
        // Advances the fling one frame; invalidate requests the next frame until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    /**
     * onTopSlide gets each dy of a pull at the top, onTopSlideEnd fires when that nested scroll
     * stops, and onScrolled fires for every scrollTo request.
     */
    public interface ScrollListener {
        void onTopSlide(int dy);

        void onTopSlideEnd();

        void onScrolled(int x, int y);
    }

}
