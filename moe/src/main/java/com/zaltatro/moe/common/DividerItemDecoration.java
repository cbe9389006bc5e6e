/*
 * Every decision goes through one check, draws, in both callbacks. getItemOffsets widens a chosen
 * item's bottom or right edge by the drawable's size, and onDraw paints the drawable into that gap
 * on each frame, so the reserved space and the painted divider line up.
 */
package com.zaltatro.moe.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item of a list: below it in a vertical list, right of it in a
 * horizontal one; a filter may leave out some items. Without a drawable nothing is drawn.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** Decides, item by item, whether a divider follows it. */
    public interface Filter {
        /**
         * This is asked both for layout and on each draw, so it must answer the same way for a
         * view both times; otherwise a divider is drawn with no gap, or a gap is left empty.
         */
        boolean shouldDraw(RecyclerView parent, View view);
    }

    private final Drawable divider;
    private final int orientation;
    private Filter filter;
    /**
     * A scratch rectangle reused for every child in onDraw, so drawing a frame allocates nothing.
     */
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * With no filter every item gets a divider; with no drawable no item does, whatever the filter
     * says.
     */
    private boolean draws(RecyclerView parent, View view) {
        return divider != null && (filter == null || filter.shouldDraw(parent, view));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!draws(parent, view)) {
            outRect.setEmpty();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!draws(parent, child)) {
                continue;
            }
            // The decorated bounds include the offset added in getItemOffsets, so their bottom or
            // right edge is the gap's outer edge.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider with an item that is moving in an
                // animation. Example: bounds bottom 300, translationY 10.4 and a 2px drawable give
                // a bottom of 310 and a divider from 308 to 310.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
