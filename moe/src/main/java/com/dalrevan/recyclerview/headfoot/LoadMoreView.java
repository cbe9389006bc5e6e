package com.dalrevan.recyclerview.headfoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The footer of a paged list, the sibling of {@link RefreshView}: it goes LOADING when the list is
 * scrolled to its end while it is NORMAL, and a listener then loads the next page. LOAD_FAIL and
 * NO_MORE stop it until it is set back to NORMAL.
 */
public abstract class LoadMoreView extends LinearLayout {
    private RecyclerView recyclerView;
    private StateListener stateListener;
    private STATE state = STATE.NORMAL;

    public enum STATE {
        NORMAL,
        LOADING,
        LOAD_FAIL,
        NO_MORE,
    }

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(STATE state) {
        STATE oldState = this.state;
        if (oldState == state || (stateListener != null && stateListener.onStateChanging(this, state, oldState)))
            return;
        this.state = state;
        onStateChanged(state, oldState);
        if (stateListener != null) stateListener.onStateSet(this, state);
    }

    public STATE getState() {
        return state;
    }

    protected abstract void onStateChanged(STATE newState, STATE oldState);

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void detach() {
        if (recyclerView != null)
            recyclerView.removeOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && state == STATE.NORMAL && !recyclerView.canScrollVertically(1)) {
                setState(STATE.LOADING);
            }
        }
    };

    public interface StateListener {
        boolean onStateChanging(LoadMoreView loadMoreView, STATE state, STATE oldState);

        void onStateSet(LoadMoreView loadMoreView, STATE state);
    }
}
