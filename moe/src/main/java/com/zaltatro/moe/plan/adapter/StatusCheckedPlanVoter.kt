/*
 * Refuses votes on plans with status 0. Otherwise it sends the vote and updates the item only
 * after the presenter reports success, at which point the vote is written into the entity through
 * applyVote.
 */
package com.zaltatro.moe.plan.adapter

import android.content.Context
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.logic.PlanVotePresenter
import com.zaltatro.moe.plan.logic.PlanVoteResultHandler

class StatusCheckedPlanVoter(context: Context) : BasePlanVoter(context, null) {
    /**
     * Holds only the most recent voted holder, and a success callback updates whichever holder is
     * stored when it arrives.
     */
    private var votedHolder: PlanVoteViewHolder? = null

    init {
        votePresenter = PlanVotePresenter(object : PlanVoteResultHandler(context) {
            override fun onVoteSuccess(plan: PlanEntity, index: Int) {
                super.onVoteSuccess(plan, index)
                votedHolder?.let { applyVote(it, plan, index, true) }
            }
        }, null, ToastPresenter(context))
    }

    override fun onVote(vh: PlanVoteViewHolder, planEntity: PlanEntity, index: Int) {
        if (planEntity.status == 0) {
            // Unlike the base class, no click event is tracked and nothing is previewed.
            ToastUtils.show(context, "当前状态不能投票")
        } else {
            votedHolder = vh
            votePresenter?.vote(planEntity, index)
        }
    }
}
