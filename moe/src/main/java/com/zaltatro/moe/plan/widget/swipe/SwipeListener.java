package com.zaltatro.moe.plan.widget.swipe;

/**
 * Optional interface for view holders. CardSwipeCallback detects it with instanceof and calls
 * these methods on the holder itself, before its own onSwiping hook.
 */
public interface SwipeListener {

    /**
     * Called by {@link CardSwipeCallback} while the topmost view is being swiped.
     *
     * @param dX                   How far should be moved item by X axis
     * @param dY                   How far should be moved item by Y axis
     * @param swipeThreshold       Swipe distance at which the swipe is handled
     * @param isCurrentlyDragging  if is currently scrolling by the user. True - it is being dragged by user touch
     *                             input
     */
    void onSwiping(float dX, float dY, float swipeThreshold,
                   boolean isCurrentlyDragging);

    /**
     * Called by {@link CardSwipeCallback} when the selected view holder changes
     */
    void onSelected();

    /**
     * Called by {@link CardSwipeCallback} when the view is cleared
     */
    void onClearView();

}
