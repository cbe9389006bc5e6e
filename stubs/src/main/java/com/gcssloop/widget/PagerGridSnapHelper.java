/*
 * Stand-in for gcssloop's pager-layoutmanager snap helper (com.gcssloop.widget), which no registry serves: a list
 * laid out by PagerGridLayoutManager stops on a page boundary after a fling or a drag.
 */
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;

public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    /**
     * Unlike a SnapHelper, which throws IllegalStateException when the list already has a fling
     * listener and stops snapping on a list it was attached to before, this stub replaces the
     * listener and adds one more scroll listener on each call.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap(0);
                }
            }
        });
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof PagerGridLayoutManager
                && snap(manager.canScrollHorizontally() ? velocityX : velocityY);
    }

    private boolean snap(int velocity) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof PagerGridLayoutManager)) {
            return false;
        }
        int distance = ((PagerGridLayoutManager) manager).distanceToSnap(velocity);
        if (distance != 0) {
            if (manager.canScrollHorizontally()) {
                recyclerView.smoothScrollBy(distance, 0);
            } else {
                recyclerView.smoothScrollBy(0, distance);
            }
        }
        return true;
    }
}
