package com.zaltatro.moe.plan.widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks the first visibleCount items as cards, item 0 on top. Each card behind is scaled down by
 * scaleStep and moved by translationStep per step of depth (up for direction 0, down otherwise),
 * the resting state that {@link CardSwipeCallback} animates from while the top card is swiped.
 */
public class SwipeCardLayoutManger extends RecyclerView.LayoutManager {
    private final int direction;
    private final float scaleStep;
    private final float translationStep;
    private final int visibleCount;

    public SwipeCardLayoutManger(int direction, float scaleStep, float translationStep, int visibleCount) {
        this.direction = direction;
        this.scaleStep = scaleStep;
        this.translationStep = translationStep;
        this.visibleCount = visibleCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), visibleCount);
        // The deepest card is added first, so the top card is drawn last and takes the touches.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            float scale = 1 - position * scaleStep;
            // Half of the height lost to the scale is added, so the card's edge moves by whole steps.
            float translation = position * translationStep + (1 - scale) * view.getMeasuredHeight() / 2;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(direction == 0 ? -translation : translation);
        }
    }
}
