/*
 * Handles vote taps and profile taps from plan vote items. A vote is logged, passed to the
 * presenter if one is set, and shown at once on the item's progress bar. The progress value is
 * topic1's share of all votes, and the holder is also told whether topic2 was picked. Subclasses
 * can replace the presenter through the protected field and call applyVote with changeData true to
 * write a confirmed vote into the entity.
 */
package com.zaltatro.moe.plan.adapter

import android.content.Context
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.logic.PlanVoteContract
import com.zaltatro.moe.stats.EventTracker

open class BasePlanVoter(val context: Context, protected var votePresenter: PlanVoteContract.VotePresenter?) : PlanVoteListener{
    override fun onVote(vh: PlanVoteViewHolder, planEntity: PlanEntity, index: Int) {
        val trainId = planEntity.id
        // Any index other than 2 reports topic1's id, and a missing topic gives null.
        val topicId = if (index == 2) planEntity.topic2?.id else planEntity.topic1?.id
        EventTracker.trackClick20034(trainId, topicId)
        votePresenter?.vote(planEntity, index)
        // The preview runs straight after the request is sent, without waiting for a result, and
        // leaves the entity's counts unchanged.
        applyVote(vh, planEntity, index)
    }

    // With changeData the vote is written into the entity; otherwise the progress only previews the vote.
    protected fun applyVote(vh: PlanVoteViewHolder, plan: PlanEntity, index: Int, changeData: Boolean = false) {
        // An index other than 1 or 2 still raises totalVote without raising either topic.
        if (changeData) {
            if (index == 1) {
                plan.vote1 = plan.vote1 + 1
            } else if (index == 2) {
                plan.vote2 = plan.vote2 + 1
            }
            plan.totalVote += 1
            var progress = 0.5f
            if (plan.totalVote != 0) {
                // Example: vote1 2 and totalVote 3 after this vote give 2/3 ≈ 0.67.
                progress = plan.vote1 * 1.0f / plan.totalVote
            }
            vh.updateProgress(index == 2, progress)
        } else {
            // Example: vote1 3, totalVote 5; a topic1 vote previews 4/6 ≈ 0.67, a topic2 vote
            // 3/6 = 0.5.
            val voteTotalPoll = plan.totalVote + 1
            var voteTopic1Poll = plan.vote1
            if (index == 1) {
                voteTopic1Poll += 1
            }
            var progress = 0.5f
            if (voteTotalPoll != 0) {
                progress = voteTopic1Poll * 1.0f / voteTotalPoll
            }
            vh.updateProgress(index == 2, progress)
        }
    }

    override fun openUserProfile(userId: String) {
        EventTracker.trackClick20038(userId)
        // The click is tracked before navigation, with the same user id.
        Navigator.openMoeVisitorByUserId(context, userId)
    }


}
