package com.zaltatro.moe.plan.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zaltatro.moe.plan.adapter.PlanVoteListAdapter

/**
 * Closes the top card of the vote stack without a vote: the cover takes the touches while the card
 * slides out to the left, then the plan leaves the adapter and the next card comes up.
 */
class PlanCoverController(private val recyclerView: RecyclerView,
                          private val coverView: View?,
                          private val adapter: PlanVoteListAdapter?) {
    private val duration = 300L
    private var animator: Animator? = null

    fun close() {
        if (animator?.isRunning == true) return
        val adapter = adapter ?: return
        val itemView = recyclerView.findViewHolderForLayoutPosition(0)?.itemView ?: return
        coverView?.visibility = View.VISIBLE
        animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, 0f, -recyclerView.width.toFloat()).apply {
            duration = this@PlanCoverController.duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemView.translationX = 0f
                    coverView?.visibility = View.GONE
                    if (adapter.itemCount > 0) adapter.removeItem(0)
                }
            })
            start()
        }
    }
}
