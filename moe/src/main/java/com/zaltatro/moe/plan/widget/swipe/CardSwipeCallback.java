/*
 * ItemTouchHelper callback for a card stack where dragging is off and, by default, only the item
 * at layout position 0 can be swiped. While a swipe is drawn, it tilts the swiped view and
 * rescales and shifts the cards under it toward the next slot. It then forwards progress to a
 * ViewHolder that implements SwipeListener and to the onSwiping hook. The SwipeOptions held here
 * feed both the threshold reported to ItemTouchHelper and the animation sizes, and clearView
 * resets the tilt when a swipe ends.
 */
package com.zaltatro.moe.plan.widget.swipe;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Callback for swipe movements according to Swipe options
 */


public abstract class CardSwipeCallback extends ItemTouchHelper.SimpleCallback {
    private SwipeOptions options = new SwipeOptions();

    /**
     * @param swipeDirs A binary OR of direction flags in which the Views can be swiped.
     */
    public CardSwipeCallback(int swipeDirs) {
        // Drag directions are 0, so items are never moved for reordering and onMove has nothing to
        // do.
        super(0, swipeDirs);
    }

    /**
     * Set swipe options
     *
     * @param options Options for behaviour and appearance
     */
    public void setOptions(@NonNull SwipeOptions options) {
        if (options == null) {
            throw new NullPointerException();
        }
        this.options = options;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            SwipeOptions options = this.options;
            // With a width of 1000 and the default threshold of 0.5, the threshold is 500 px. A dX
            // of 250 then gives a ratio of 0.5, and a dX of 800 is capped at 1.
            float threshold = recyclerView.getWidth() * getSwipeDistance(viewHolder);
            float ratio = Math.min(1f, Math.abs(dX / threshold));
            if(options.isRotationEnabled()){
                // The tilt follows the swipe side: a ratio of 0.5 with the default 15 degrees
                // gives 7.5 for a rightward swipe and -7.5 for a leftward one.
                viewHolder.itemView.setRotation(dX>0? options.getMaxRotateDegree()*ratio: -ratio*options.getMaxRotateDegree() );
            }
            if (options.isAnimateChildren()) {
                int childCount = recyclerView.getChildCount();
                // When more children are attached than visibleCount, index 0 is left unchanged;
                // with visibleCount 3 and 4 children, indices 1 and 2 are animated. The last child
                // is never touched by this loop.
                int limit = childCount > options.getVisibleCount() ? 1 : 0;
                for (int i = limit; i < childCount - 1; i++) {
                    View child = recyclerView.getChildAt(i);
                    // Depth below the last attached child: the child directly under it has depth
                    // 1.
                    int adapterPosition = childCount - 1 - i;
                    // Scale grows from 1 - depth*step toward the next slot up as the ratio rises.
                    // At depth 1 with a step of 0.1, it goes from 0.9 at ratio 0 to 1.0 at ratio
                    // 1.
                    float childScaleStep = 1 - adapterPosition * options.getScaleStep() + ratio * options.getScaleStep();
                    float childTransitionStep = (adapterPosition - ratio) * options.getTranslationStep();
                    float animatedWidth = (1 - childScaleStep) * child.getMeasuredHeight();

                    // Adds half the height lost to scaling. Depth 1, ratio 0, a translation step
                    // of 14 and a height of 400 give 14 + 0.1*400/2 = 34 px.
                    childTransitionStep += animatedWidth / 2;

                    child.setScaleY(childScaleStep);
                    child.setScaleX(childScaleStep);
                    // Direction 0 moves the lower cards up by the computed amount; any other
                    // value, including the Builder default of 1, moves them down.
                    if (options.getDirection() == 0) {
                        child.setTranslationY(-childTransitionStep);
                    } else {
                        child.setTranslationY(childTransitionStep);
                    }
                }
            }
            // The holder receives progress first, then the subclass hook.
            if (viewHolder instanceof SwipeListener) {
                ((SwipeListener) viewHolder).onSwiping(dX, dY, threshold, isCurrentlyActive);
            }
            onSwiping(viewHolder, dX, dY, threshold, isCurrentlyActive);
        }
    }

    /**
     * Callback for adding custom behaviour for swiping. It will be called
     * after {@link CardSwipeCallback} handles its own updates.
     */
    public void onSwiping(@NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                          float threshold, boolean isCurrentlyActive) {
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // getSwipeDistance returns the same value. The fraction ItemTouchHelper uses to accept a
        // swipe therefore also sets the distance at which the tilt and the stack animation reach
        // full.
        return options.getSwipeThreshold();
    }

    public float getSwipeDistance(@NonNull RecyclerView.ViewHolder viewHolder) {
        return options.getSwipeThreshold();
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rotation is set only in onChildDraw, so it is cleared here once the view is released.
        viewHolder.itemView.setRotation(0f);
        if (viewHolder instanceof SwipeListener) {
            ((SwipeListener) viewHolder).onClearView();
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when a selection ends; the instanceof check then fails and no
        // listener runs.
        if (viewHolder instanceof SwipeListener) {
            ((SwipeListener) viewHolder).onSelected();
        }
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 directions disables swiping for that holder, so canSwipe decides which cards
        // can move.
        return canSwipe(viewHolder) ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    /**
     * Override this method if you want to prevent swipe.
     *
     * @param viewHolder view holder
     * @return false if you want to prevent all swipe, true otherwise
     */
    public boolean canSwipe(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the item laid out at position 0 passes, so a subclass must override this to let
        // other items be swiped.
        return viewHolder != null && viewHolder.getLayoutPosition() == 0;
    }

}
