/*
 * Stand-in for gcssloop's pager-layoutmanager (com.gcssloop.widget), which no registry serves: a RecyclerView layout
 * that fills pages of rows x columns cells row by row, lays the pages side by side (HORIZONTAL) or one under another
 * (VERTICAL), and reports the page count and the page that comes into view.
 */
package com.gcssloop.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offset;
    private int reportedPageCount = -1;
    private int reportedPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        reportedPageCount = -1;
        reportedPage = -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    private int pageCount() {
        int onePage = rows * columns;
        return (getItemCount() + onePage - 1) / onePage;
    }

    private int maxOffset() {
        return Math.max(0, (pageCount() - 1) * pageSize());
    }

    /** Where item i sits with no scrolling: its page, then its row and column inside the page. */
    private Rect cell(int i) {
        int onePage = rows * columns;
        int page = i / onePage;
        int row = (i % onePage) / columns;
        int column = i % columns;
        int width = pageWidth() / columns;
        int height = pageHeight() / rows;
        int left = getPaddingLeft() + column * width + (orientation == HORIZONTAL ? page * pageWidth() : 0);
        int top = getPaddingTop() + row * height + (orientation == VERTICAL ? page * pageHeight() : 0);
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
        } else {
            offset = Math.min(offset, maxOffset());
            fill(recycler);
        }
        report();
    }

    /** Lays out the cells that show in the viewport at the current offset and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int dx = orientation == HORIZONTAL ? offset : 0;
        int dy = orientation == VERTICAL ? offset : 0;
        Rect viewport = new Rect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < getItemCount(); i++) {
            Rect cell = cell(i);
            cell.offset(-dx, -dy);
            if (!Rect.intersects(viewport, cell)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(cell.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cell.height(), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, cell.left, cell.top, cell.right, cell.bottom);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = Math.min(position / (rows * columns) * pageSize(), maxOffset());
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            report();
        }
    }

    /**
     * The distance to the page boundary a settling scroll should stop at: the next page for a fling forward, the
     * previous one for a fling back, the nearest one otherwise.
     */
    int distanceToSnap(int velocity) {
        int size = pageSize();
        if (size <= 0) {
            return 0;
        }
        float page = offset / (float) size;
        int target = velocity > 0 ? (int) Math.ceil(page) : velocity < 0 ? (int) Math.floor(page) : Math.round(page);
        return Math.max(0, Math.min(target * size, maxOffset())) - offset;
    }

    private void report() {
        if (pageListener == null) {
            return;
        }
        int count = pageCount();
        if (count != reportedPageCount) {
            reportedPageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        int size = pageSize();
        int page = size > 0 ? Math.round(offset / (float) size) : 0;
        if (page != reportedPage) {
            reportedPage = page;
            pageListener.onPageSelect(page);
        }
    }
}
