/*
 * Detects when a RecyclerView or AbsListView has scrolled far enough toward its end and calls
 * onLoadMore, and can also call onScheduledLoad repeatedly while the list sits idle. The
 * scroll-state callbacks of both widget types set the shared scrolling flag, then start the
 * schedule on idle or cancel it otherwise. onScrolled and onScroll compare the visible position
 * against round(count * threshold). The nested handler reposts its own message each time it fires,
 * so scheduled loads repeat every getInterval() milliseconds until scrolling starts or the
 * activity finishes.
 */
package com.zaltatro.shortvideo.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 加载更多监听
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener
        implements AbsListView.OnScrollListener {
    /**
     * 触发loadmore的临界值[0, 1]，若列表长度为length， 当lastVisibleItemIndex大于等于round(length *
     * threshold)时触发加载更多操作。默认是2 / 3
     */
    private float threshold = 2.0f / 3.0f;

    private boolean enabled = true;

    /**
     * Gates startScheduledLoad; false by default, so idle periods post nothing until
     * setScheduleEnabled(true) is called.
     */
    private boolean scheduleEnabled;

    /**
     * Read directly by ScheduleHandler, which neither posts nor delivers a scheduled load while
     * this is true.
     */
    private boolean scrolling = false;

    private ScheduleHandler handler;

    private Activity activity;

    /**
     * Delay in milliseconds between scheduled loads, read through getInterval; zero or below means
     * nothing is ever posted.
     */
    private int interval;

    public LoadMoreScrollListener(@NonNull Activity activity) {
        this(activity, 2.0f / 3.0f);
    }

    /**
     * A threshold outside [0, 1] falls back to 2/3; for example 1.5 becomes 2/3.
     */
    public LoadMoreScrollListener(@NonNull Activity activity, float threshold) {
        handler = new ScheduleHandler(activity, this);
        this.activity = activity;

        this.threshold = threshold;

        if (threshold < 0 || threshold > 1) {
            this.threshold = 2.0f / 3.0f;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // AbsListView and RecyclerView both use 0 for the idle state, so the RecyclerView constant
        // serves for both widgets.
        scrolling = scrollState != RecyclerView.SCROLL_STATE_IDLE;
        dispatchScrollState(scrollState);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        dispatchScrollState(newState);
        // The subclass hook runs only for RecyclerView, after the schedule has been started or
        // cancelled.
        onRecyclerScrollStateChanged(recyclerView, newState);
    }

    public void setScheduleEnabled(boolean enableSchedule) {
        this.scheduleEnabled = enableSchedule;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            int itemCount = manager.getItemCount();
            int lastVisibleItem = 0;
            // Any other layout manager leaves lastVisibleItem at 0.
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                int[] lastVisiblePositions =
                        staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                // Each span reports its own last position; sorting ascending puts the largest one
                // last.
                Arrays.sort(lastVisiblePositions);

                lastVisibleItem = lastVisiblePositions[lastVisiblePositions.length - 1];
            }

            // Example: with 30 items and threshold 2/3, round(20.0) is 20, so onLoadMore fires
            // once index 20 is visible, and it fires again on every later scroll event past that
            // mark.
            if (itemCount > 0 && lastVisibleItem >= Math.round(itemCount * threshold)) {
                onLoadMore();
            }
        }
    }

    /**
     * Idle starts the periodic load; any other state cancels pending ticks.
     */
    private void dispatchScrollState(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            startScheduledLoad();
        } else {
            stopScheduledLoad();
        }
    }

    public void startScheduledLoad() {
        if (scheduleEnabled) {
            handler.scheduleNext();
        }
    }

    public void stopScheduledLoad() {
        handler.cancelScheduled();
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Header and footer views are removed only for the emptiness check; the threshold below
        // still uses totalItemCount.
        int realItemCount = totalItemCount;
        if (listView instanceof ListView) {
            ListView list = (ListView) listView;
            realItemCount -= list.getHeaderViewsCount();
            realItemCount -= list.getFooterViewsCount();
        }

        // Example: totalItemCount 32 gives round(21.33) = 21, so the load fires when
        // firstVisibleItem + visibleItemCount reaches 21.
        if (realItemCount > 0 &&
                firstVisibleItem + visibleItemCount >= Math.round(totalItemCount * threshold)) {
            onLoadMore();
        }
    }

    protected int getInterval() {
        return interval;
    }

    protected abstract void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract void onLoadMore();

    protected abstract void onScheduledLoad();

    /**
     * Holds the activity and listener weakly so a pending delayed message does not keep them
     * reachable; message code 0 is the only one handled.
     */
    public static class ScheduleHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<LoadMoreScrollListener> listenerRef;

        ScheduleHandler(Activity activity, LoadMoreScrollListener listener) {
            activityRef = new WeakReference<Activity>(activity);
            listenerRef = new WeakReference<LoadMoreScrollListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Once the activity is gone or finishing, the tick is dropped without rescheduling,
            // which ends the cycle.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    // The next tick is posted before this one is delivered; scheduleNext itself
                    // posts nothing if the listener is scrolling or gone.
                    scheduleNext();

                    LoadMoreScrollListener listener = listenerRef.get();
                    if (listener != null && !listener.scrolling) {
                        listener.onScheduledLoad();
                    }
                }
                    break;
            }
        }

        void scheduleNext() {
            // Removing any pending tick first keeps repeated idle notifications from stacking
            // several messages.
            cancelScheduled();

            LoadMoreScrollListener listener = listenerRef.get();
            if (listener == null || listener.scrolling) {
                return;
            }

            int interval = listener.getInterval();
            if (interval > 0) {
                sendEmptyMessageDelayed(0, listener.getInterval());
            }
        }

        void cancelScheduled() {
            removeMessages(0);
        }
    }
}
