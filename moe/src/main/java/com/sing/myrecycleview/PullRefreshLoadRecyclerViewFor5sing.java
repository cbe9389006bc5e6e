/*
 * Stands in for the in-house list view "PullRefreshLoadRecyclerViewFor5sing" of the library
 * "myrecycleview", which no registry serves. It lives in the app because it builds on the app's
 * own com.dalrevan header and footer views. A RecyclerView with a pull-to-refresh header above it
 * and a load-more footer at its bottom: pulling the list down from its top past the header's
 * height and letting go makes the header LOADING, which calls the listener's onRefresh; the
 * footer going LOADING (at the list's end, or when set so) calls onLoadMore.
 */
package com.sing.myrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;

public class PullRefreshLoadRecyclerViewFor5sing extends FrameLayout {
    private final RecyclerView recyclerView;
    private RefreshViewFor5sing refreshView;
    private LoadMoreViewFor5sing loadMoreView;
    private LoadRefreshListener loadRefreshListener;
    private boolean noMoreHideWhenNoMoreData;
    private boolean scrollEnabled = true;
    private boolean canOverTop = true;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public interface LoadRefreshListener {
        void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, RefreshView refreshView);

        void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, LoadMoreView loadMoreView);
    }

    public PullRefreshLoadRecyclerViewFor5sing(Context context) {
        this(context, null);
    }

    public PullRefreshLoadRecyclerViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setRefreshView(new RefreshViewFor5sing(context));
        setLoadMoreView(new LoadMoreViewFor5sing(context));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshViewFor5sing getRefreshView() {
        return refreshView;
    }

    public LoadMoreViewFor5sing getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * Null takes the header away, and pulling with it.
     */
    public void setRefreshView(RefreshViewFor5sing view) {
        if (refreshView != null) {
            refreshView.detach();
            removeView(refreshView);
        }
        refreshView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            view.attachTo(recyclerView);
            view.setStateListener(new RefreshView.StateListener() {
                @Override
                public boolean onStateChanging(RefreshView refreshView, RefreshView.STATE state, RefreshView.STATE oldState) {
                    return false;
                }

                @Override
                public void onStateSet(RefreshView view, RefreshView.STATE state) {
                    if (state == RefreshView.STATE.LOADING) {
                        holdAt(view.getHeight());
                        if (loadRefreshListener != null) loadRefreshListener.onRefresh(PullRefreshLoadRecyclerViewFor5sing.this, view);
                    } else if (state == RefreshView.STATE.NORMAL && !pulling) {
                        holdAt(0);
                    }
                }
            });
        }
    }

    /**
     * Null takes the footer away, and loading more with it.
     */
    public void setLoadMoreView(LoadMoreViewFor5sing view) {
        if (loadMoreView != null) {
            loadMoreView.detach();
            removeView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            view.setNoMoreHide(noMoreHideWhenNoMoreData);
            view.attachTo(recyclerView);
            view.setStateListener(new LoadMoreView.StateListener() {
                @Override
                public boolean onStateChanging(LoadMoreView loadMoreView, LoadMoreView.STATE state, LoadMoreView.STATE oldState) {
                    return false;
                }

                @Override
                public void onStateSet(LoadMoreView view, LoadMoreView.STATE state) {
                    if (state == LoadMoreView.STATE.LOADING && loadRefreshListener != null) {
                        loadRefreshListener.onLoadMore(PullRefreshLoadRecyclerViewFor5sing.this, view);
                    }
                }
            });
        }
    }

    public void setLoadRefreshListener(LoadRefreshListener listener) {
        loadRefreshListener = listener;
    }

    /**
     * A refresh may start while no next page is loading.
     */
    public boolean canRefresh() {
        return loadMoreView == null || loadMoreView.getState() != LoadMoreView.STATE.LOADING;
    }

    /**
     * A next page may load while no refresh is running.
     */
    public boolean canLoadMore() {
        return refreshView == null || refreshView.getState() != RefreshView.STATE.LOADING;
    }

    public void setNoMoreHideWhenNoMoreData(boolean hide) {
        noMoreHideWhenNoMoreData = hide;
        if (loadMoreView != null) loadMoreView.setNoMoreHide(hide);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * The colour of the header's and the footer's text.
     */
    public void setHintTextColor(int color) {
        if (refreshView != null) refreshView.textView.setTextColor(color);
        if (loadMoreView != null) loadMoreView.textView.setTextColor(color);
    }

    /**
     * Whether the list may be pulled down past its top to refresh.
     */
    public void setCanOverTop(boolean canOverTop) {
        this.canOverTop = canOverTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!scrollEnabled) return true;
                return canPull() && ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || !canPull()) return true;
        int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling = true;
                moveList(distance);
                refreshView.pull(distance, RecyclerView.SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                refreshView.pull(distance, RecyclerView.SCROLL_STATE_IDLE);
                if (refreshView.getState() != RefreshView.STATE.LOADING) holdAt(0);
                return true;
            default:
                return true;
        }
    }

    /**
     * At rest (neither pulled nor refreshing) the header stands its height above the list's top, out of sight: the
     * list, laid out first, may have placed it before the header had a height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshView != null && !pulling && refreshView.getState() == RefreshView.STATE.NORMAL && recyclerView.getTranslationY() == 0) {
            refreshView.setTranslationY(Math.min(refreshView.getTranslationY(), -refreshView.getHeight()));
        }
    }

    private boolean canPull() {
        return canOverTop && refreshView != null && refreshView.getState() != RefreshView.STATE.LOADING;
    }

    private void holdAt(int distance) {
        recyclerView.animate().translationY(distance).start();
        if (refreshView != null) refreshView.animate().translationY(distance - refreshView.getHeight()).start();
    }

    private void moveList(int distance) {
        recyclerView.setTranslationY(distance);
        refreshView.setTranslationY(distance - refreshView.getHeight());
    }
}
