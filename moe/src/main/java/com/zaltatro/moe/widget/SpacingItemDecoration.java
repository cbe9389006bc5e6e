package com.zaltatro.moe.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Gaps of a two-column staggered feed: the outer gap at the screen's sides, half the inner gap on
 * each side of the middle, and the vertical gap above each card. Rows that span both columns (the
 * feed's header) get none.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter adapter;
    private final int outerSpacing;
    private final int verticalSpacing;
    private final int innerSpacing;

    public SpacingItemDecoration(RecyclerView.Adapter adapter, int outerSpacing, int verticalSpacing, int innerSpacing) {
        this.adapter = adapter;
        this.outerSpacing = outerSpacing;
        this.verticalSpacing = verticalSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()
                || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
        } else if (params.getSpanIndex() == 0) {
            outRect.set(outerSpacing, verticalSpacing, innerSpacing / 2, 0);
        } else {
            outRect.set(innerSpacing / 2, verticalSpacing, outerSpacing, 0);
        }
    }
}
