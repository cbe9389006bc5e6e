package com.lanlalin.common.listener;

import android.support.v7.widget.RecyclerView;

/**
 * A scroll listener that a view model binds to a list (PageRecyclerView's onScroll).
 */
public abstract class RecyclerViewDataScrollListener extends RecyclerView.OnScrollListener {
}
