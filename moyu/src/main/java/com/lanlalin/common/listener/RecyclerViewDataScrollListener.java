package com.lanlalin.common.listener;

import android.support.v7.widget.RecyclerView;

/**
 * A scroll listener that a view model binds to a list (PageRecyclerView's onScroll). It keeps the
 * last vertical scroll step its owner hands it; switching lists resets it to 0.
 */
public abstract class RecyclerViewDataScrollListener extends RecyclerView.OnScrollListener {
    protected int y;

    public void setY(int y) {
        this.y = y;
    }
}
