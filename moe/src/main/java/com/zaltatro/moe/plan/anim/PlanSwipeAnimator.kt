/*
 * Plays a demo swipe on the first plan item. A value animation drives the holder's swipe offset
 * out to a fixed distance. Then synthetic touch events drag across the item, so the RecyclerView
 * handles it like a real swipe. Both run in sequence inside one AnimatorSet kept in
 * currentAnimator, which blocks a new swipe while it runs and is cancelled when the RecyclerView
 * leaves the window. The optional cover view is shown for the whole run, and swipe on the holder
 * is turned on, off, then on again.
 */
package com.zaltatro.moe.plan.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.zaltatro.moe.plan.adapter.PlanVoteViewHolder

class PlanSwipeAnimator(private val recyclerView: RecyclerView, private val coverView: View?) {
    /**
     * Delays and durations are in milliseconds, and the distance is in pixels.
     */
    private val swipeStartDelay = 200L
    private val swipeDistance = 500f
    private val swipeDuration = 300L
    private val moveDelay = 100L
    private val moveDuration = 400L
    /**
     * How many pixels inside the item's edge the fake drag starts.
     */
    private val edgeOffset = 20

    private var currentAnimator: Animator? = null

    init {
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
                // Stops a running demo once the list is detached, so no more events are sent to
                // it.
                currentAnimator?.cancel()
            }
        })
    }

    private fun createSwipeInAnimator(swipeViewHolder: PlanVoteViewHolder, right: Boolean): Animator {
        val animator = ValueAnimator.ofFloat(0f, swipeDistance)
        animator.duration = swipeDuration
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                coverView?.visibility = View.VISIBLE
                // Swipe is on only while the offset animates, then off until the drag ends or is
                // cancelled.
                swipeViewHolder.setSwipeEnabled(true)
                swipeViewHolder.onSelected()
            }

            override fun onAnimationEnd(animation: Animator) {
                swipeViewHolder.setSwipeEnabled(false)
            }

        })
        animator.addUpdateListener { animation ->
            var fakeDx = animation.animatedValue as Float
            if (!right) {
                fakeDx = -fakeDx
            }
            swipeViewHolder.onSwiping(fakeDx, 0f, swipeDistance, true)
        }
        return animator
    }

    // Simulates a drag gesture on the RecyclerView by dispatching synthetic touch events.
    private fun createMoveAnimator(swipeViewHolder: PlanVoteViewHolder, startX: Float, startY: Float, endX: Float, endY: Float): Animator {
        val animator = ValueAnimator.ofFloat(startX, endX)
        animator.duration = moveDuration
        animator.addUpdateListener { animation ->
            if (animation.isRunning) {
                val x = animation.animatedValue as Float
                val time = SystemClock.uptimeMillis()
                // Each frame sends a MOVE at the animated x. swipe passes the same y as start and
                // end, so the drag stays horizontal.
                val event = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, endY, 0)
                recyclerView.dispatchTouchEvent(event)
                event.recycle()
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                val time = SystemClock.uptimeMillis()
                // The DOWN opens the gesture at startX, and the matching UP is sent when the
                // animation ends.
                val event = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, startX, startY, 0)
                recyclerView.dispatchTouchEvent(event)
                event.recycle()
            }

            override fun onAnimationEnd(animation: Animator) {
                val time = SystemClock.uptimeMillis()
                val event = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, endX, endY, 0)
                recyclerView.dispatchTouchEvent(event)
                event.recycle()
                coverView?.visibility = View.GONE
                swipeViewHolder.setSwipeEnabled(true)
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                // A cancelled drag sends no UP, but it still hides the cover and turns swipe back
                // on.
                coverView?.visibility = View.GONE
                swipeViewHolder.setSwipeEnabled(true)
            }
        })
        return animator
    }

    fun swipe(right: Boolean) {
        // Only one demo runs at a time, and a call during a run is ignored.
        if (currentAnimator?.isRunning == true) {
            return
        }
        val firstHolder = recyclerView.findViewHolderForLayoutPosition(0)
        // Only layout position 0 is used, and nothing happens if it is absent or is not a
        // PlanVoteViewHolder.
        val swipeViewHolder = firstHolder as? PlanVoteViewHolder ?: return
        val itemView = swipeViewHolder.itemView
        // This is half the item's height without adding itemView.top, so it hits the item's middle
        // only when the item sits at the top of the list.
        val centerY = itemView.height / 2.0f
        // Example: for an item spanning x 0 to 1080, a right swipe drags from 20 to 1080 and a
        // left swipe from 1060 to 0.
        val startX = if (right) itemView.left + edgeOffset.toFloat() else itemView.right - edgeOffset.toFloat()
        val endX = if (right) itemView.right.toFloat() else itemView.left.toFloat()
        currentAnimator?.cancel()

        val animatorSet = AnimatorSet()
        val swipeInAnimator = createSwipeInAnimator(swipeViewHolder, right)
        swipeInAnimator.startDelay = swipeStartDelay
        val moveAnimator = createMoveAnimator(swipeViewHolder, startX, centerY, endX, centerY)
        moveAnimator.startDelay = moveDelay
        // Timeline: a 200 ms wait and 300 ms of offset, then a 100 ms wait and a 400 ms drag,
        // about 1 s in all.
        animatorSet.play(moveAnimator).after(swipeInAnimator)
        animatorSet.start()
        currentAnimator = animatorSet
    }
}
