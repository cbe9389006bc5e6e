package com.zaltatro.moe.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that turns pages: each item fills the list's width (or height) and the list
 * always comes to rest with one item at its start. A fling moves by its speed times the fling
 * factor, at least one page; a drag without a fling moves one page once it passed the trigger
 * offset (a share of the page), else it springs back. Listeners hear every change of page.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface PageChangeListener {
        void onPageChanged(int prePosition, int newPosition);
    }

    private final List<PageChangeListener> pageChangeListeners = new ArrayList<>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private int currentPosition;
    /** The page a scroll of this view is heading to, or NO_POSITION while none is. */
    private int targetPosition = NO_POSITION;
    /** Keeps the page within the adapter's items when they change (the shown last one removed). */
    private final AdapterDataObserver itemsObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            int count = getItemCount();
            if (count > 0 && currentPosition >= count) {
                scrollToPosition(count - 1);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void addOnPageChangedListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void clearOnPageChangedListeners() {
        pageChangeListeners.clear();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(itemsObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(itemsObserver);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        pageSettled(position);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = isHorizontal() ? velocityX : velocityY;
        if (getItemCount() == 0 || velocity == 0) {
            return false;
        }
        int pages = Math.round(velocity * flingFactor / pageSize());
        if (pages == 0) {
            pages = velocity > 0 ? 1 : -1;
        }
        scrollToPage(currentPosition + pages);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getItemCount() == 0) {
            return;
        }
        if (targetPosition == NO_POSITION) {
            // A drag ended without a fling: turn when the page moved past the trigger offset.
            View page = getLayoutManager().findViewByPosition(currentPosition);
            int moved = page == null ? 0 : paddingStart() - start(page);
            int target = currentPosition;
            if (moved > triggerOffset * pageSize()) {
                target++;
            } else if (-moved > triggerOffset * pageSize()) {
                target--;
            }
            scrollToPage(target);
            return;
        }
        // A smooth scroll to an item that was off screen may end short of its start.
        View page = getLayoutManager().findViewByPosition(targetPosition);
        if (page != null && start(page) != paddingStart()) {
            scrollPageBy(start(page) - paddingStart());
            return;
        }
        pageSettled(targetPosition);
    }

    private void scrollToPage(int position) {
        targetPosition = Math.max(0, Math.min(position, getItemCount() - 1));
        View page = getLayoutManager().findViewByPosition(targetPosition);
        if (page == null) {
            smoothScrollToPosition(targetPosition);
        } else if (start(page) != paddingStart()) {
            scrollPageBy(start(page) - paddingStart());
        } else {
            pageSettled(targetPosition);
        }
    }

    private void scrollPageBy(int distance) {
        if (isHorizontal()) {
            smoothScrollBy(distance, 0);
        } else {
            smoothScrollBy(0, distance);
        }
    }

    private void pageSettled(int position) {
        targetPosition = NO_POSITION;
        int previous = currentPosition;
        currentPosition = position;
        if (previous != position) {
            for (PageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageChanged(previous, position);
            }
        }
    }

    private boolean isHorizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    private int getItemCount() {
        return getAdapter() == null || getLayoutManager() == null ? 0 : getAdapter().getItemCount();
    }

    private int pageSize() {
        int size = isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(size, 1);
    }

    private int paddingStart() {
        return isHorizontal() ? getPaddingLeft() : getPaddingTop();
    }

    private int start(View page) {
        return isHorizontal() ? page.getLeft() : page.getTop();
    }
}
