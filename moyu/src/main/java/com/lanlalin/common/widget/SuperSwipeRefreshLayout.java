/*
 * Lays out the scrolling child moved down by the pull distance or up by the push distance, with
 * the header above it and the footer below it. onInterceptTouchEvent picks a mode when a vertical
 * move passes the touch slop while the child can scroll no further that way. onTouchEvent then
 * turns half the finger's travel into a distance and reports it. On release it compares that
 * distance with the header's or footer's measured height.
 */
package com.lanlalin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling view, with a header that a pull down at its top reveals (let go past the
 * header's height, it refreshes) and a footer that a push up at its end reveals (past the footer's
 * height, it loads more). Each stays shown until setRefreshing(false) or setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Told of pull progress. This listener is optional, and every call to it is guarded by a null
     * check.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * A footer alone does not enable pushing: a push starts only once this listener is set, so the
     * touch code calls it without a check.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * The gesture in progress: none yet, pulling the header down, or pushing the footer up.
     */
    private static final int NONE = 0, PULL = 1, PUSH = 2;

    private View header;
    private View footer;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private final int touchSlop;
    private float downY;
    private int mode = NONE;
    private int pullDistance;
    private int pushDistance;
    private boolean refreshing;
    private boolean loadingMore;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Holds the header fully out, or snaps it back to 0. Before the first measure the height
        // reads 0, but onLayout sets it again while refreshing.
        pullDistance = refreshing && header != null ? header.getMeasuredHeight() : 0;
        requestLayout();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        // Unlike refreshing, onLayout does not restore this, so a footer not yet measured stays at
        // 0.
        pushDistance = loadMore && footer != null ? footer.getMeasuredHeight() : 0;
        requestLayout();
    }

    /**
     * The content is the first child that is neither header nor footer; with no such child, the
     * layout ignores touches.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = child == header || child == footer;
            // Header and footer get an unbounded height and so take their natural one; the content
            // fills the inner height exactly.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    edge ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (refreshing && header != null) {
            pullDistance = header.getMeasuredHeight();
        }
        View target = target();
        if (target != null) {
            int offset = top + pullDistance - pushDistance;
            target.layout(left, offset, left + target.getMeasuredWidth(), offset + target.getMeasuredHeight());
        }
        if (header != null) {
            // The header's bottom sits at top plus pullDistance: a 120px header at pullDistance 60
            // spans -60 to 60, so half of it shows.
            header.layout(left, top + pullDistance - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top + pullDistance);
        }
        if (footer != null) {
            // The footer starts at the inner bottom and rises by pushDistance, so at 0 it lies
            // just below the visible area.
            int footerTop = top + height - pushDistance;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (!isEnabled() || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the mode. Once a move sets it, interception stops, so the
                // first qualifying move decides the gesture.
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) returning false means the content is at its top, so the
                // pull reveals the header instead of scrolling.
                if (dy > touchSlop && !refreshing && header != null && !target.canScrollVertically(-1)) {
                    mode = PULL;
                } else if (-dy > touchSlop && !loadingMore && footer != null && pushListener != null
                        && !target.canScrollVertically(1)) {
                    mode = PUSH;
                }
                break;
        }
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The layout never takes a down itself; it handles only gestures it intercepted
                // from the content.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == PULL) {
                    // Half the finger's travel, for resistance: a 300px drag shows 150px, and
                    // moving back past the start clamps to 0.
                    pullDistance = (int) Math.max(0, dy / 2);
                    if (pullListener != null) {
                        pullListener.onPullDistance(pullDistance);
                        // True once the header is fully shown, the point at which release
                        // refreshes.
                        pullListener.onPullEnable(pullDistance >= header.getMeasuredHeight());
                    }
                } else if (mode == PUSH) {
                    pushDistance = (int) Math.max(0, -dy / 2);
                    pushListener.onPushDistance(pushDistance);
                    pushListener.onPushEnable(pushDistance >= footer.getMeasuredHeight());
                }
                requestLayout();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == PULL) {
                    // A short pull calls setRefreshing(false), which drops the distance to 0 and
                    // snaps the header away; onRefresh fires only after a full pull.
                    boolean refresh = pullDistance >= header.getMeasuredHeight();
                    setRefreshing(refresh);
                    if (refresh && pullListener != null) {
                        pullListener.onRefresh();
                    }
                } else if (mode == PUSH) {
                    boolean loadMore = pushDistance >= footer.getMeasuredHeight();
                    setLoadMore(loadMore);
                    if (loadMore) {
                        pushListener.onLoadMore();
                    }
                }
                mode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
