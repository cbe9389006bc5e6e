/*
 * Handles taps from a plan vote card: a profile tap opens the visitor page. A vote is first
 * logged, then checked against the presenter, then applied through the base class. After that, one
 * lazily created animator swipes the list and cover view, in a direction set by the chosen side.
 */
package com.zaltatro.moe.plan.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.logic.PlanVoteContract
import com.zaltatro.moe.plan.anim.PlanSwipeAnimator
import com.zaltatro.moe.stats.EventTracker

class PlanVoteController(
    context: Context,
    presenter: PlanVoteContract.VotePresenter?,
    private val recyclerView: RecyclerView,
    private val coverView: View?,
    private val voteView: PlanVoteContract.VoteView?
) : BasePlanVoter(context, presenter) {
    private var coverAnimator: PlanSwipeAnimator? = null

    override fun openUserProfile(userId: String) {
        Navigator.openMoeVisitorByUserId(context, userId)
    }

    override fun onVote(vh: PlanVoteViewHolder, data: PlanEntity, choice: Int) {
        EventTracker.trackClick20027(data.id, if (choice == 2) data.topic2?.id else data.topic1?.id)

        // The vote is refused only when both presenter checks hold. A null presenter fails the
        // first check, so the vote goes ahead.
        if (votePresenter?.isLollyGifted() == true && votePresenter?.canVote() == false) {
            voteView?.onVoteFailure(data, 100057, "小圆饼不足")
            return
        }

        applyVote(vh, data, choice)

        if (coverAnimator == null) {
            coverAnimator = PlanSwipeAnimator(recyclerView, coverView)
        }

        coverAnimator?.swipe(choice == 2)
    }
}
