package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list that shows itemCount items at a time and always comes to rest with one item
 * centred: that item is the selected one. A fling or drag settles on the nearest item; the
 * adapter (a SelectionListener) restyles the items whose selection changed and the
 * OnSelectedPositionChangedListener hears the new position.
 */
public class SvAutoLocateHorizontalView extends RecyclerView {

    /**
     * An adapter that styles its selected item differently.
     */
    public interface SelectionListener {
        void onItemSelectChanged(boolean selected, int pos, RecyclerView.ViewHolder childViewHolder, int itemWidth);

        View getContentView();
    }

    public interface OnSelectedPositionChangedListener {
        void onSelectedPositionChanged(int selectedPosition);
    }

    private int itemCount = 5;
    private int initPos;
    private int selectPos;
    private int itemWidth;
    // How far the list has scrolled from its start, in pixels.
    private int scrolled;
    private boolean laidOut;
    private OnSelectedPositionChangedListener positionListener;

    public SvAutoLocateHorizontalView(Context context) {
        this(context, null);
    }

    public SvAutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
        this.selectPos = initPos;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = Math.max(1, itemCount);
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.positionListener = listener;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int newItemWidth = width / itemCount;
        if (newItemWidth > 0 && newItemWidth != itemWidth) {
            itemWidth = newItemWidth;
            // Padding on both sides lets the first and the last item reach the centre.
            int side = (width - itemWidth) / 2;
            setPadding(side, getPaddingTop(), width - itemWidth - side, getPaddingBottom());
        }
        super.onLayout(changed, l, t, r, b);
        if (!laidOut && itemWidth > 0 && getAdapter() != null) {
            laidOut = true;
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
            super.onLayout(changed, l, t, r, b);
            scrolled = initPos * itemWidth;
            notifySelection(-1, initPos);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (itemWidth > 0 && child.getLayoutParams().width != itemWidth) {
            child.getLayoutParams().width = itemWidth;
            child.requestLayout();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolled += dx;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || itemWidth <= 0 || getAdapter() == null) {
            return;
        }
        int last = getAdapter().getItemCount() - 1;
        int nearest = Math.max(0, Math.min(last, Math.round(scrolled / (float) itemWidth)));
        int rest = nearest * itemWidth - scrolled;
        if (rest != 0) {
            // Settles on the nearest item; the next idle state reports it.
            smoothScrollBy(rest, 0);
            return;
        }
        if (nearest != selectPos) {
            int old = selectPos;
            selectPos = nearest;
            notifySelection(old, nearest);
            if (positionListener != null) {
                positionListener.onSelectedPositionChanged(nearest);
            }
        }
    }

    /**
     * Scrolls so that the item at position comes to the centre.
     */
    public void moveToPosition(int position) {
        if (itemWidth <= 0) {
            setInitPos(position);
            return;
        }
        smoothScrollBy(position * itemWidth - scrolled, 0);
    }

    private void notifySelection(int oldPos, int newPos) {
        if (!(getAdapter() instanceof SelectionListener)) {
            return;
        }
        SelectionListener listener = (SelectionListener) getAdapter();
        ViewHolder oldHolder = oldPos < 0 ? null : findViewHolderForAdapterPosition(oldPos);
        if (oldHolder != null) {
            listener.onItemSelectChanged(false, oldPos, oldHolder, itemWidth);
        }
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPos);
        if (newHolder != null) {
            listener.onItemSelectChanged(true, newPos, newHolder, itemWidth);
        }
    }
}
