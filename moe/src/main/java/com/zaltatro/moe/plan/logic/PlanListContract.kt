/*
 * Pairs a list view and a list presenter that extend the vote contract, so a plan list screen also
 * handles voting.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.plan.entity.PlanEntity

interface PlanListContract {
    interface PlanListView : PlanVoteContract.VoteView{
        /**
         * refresh is true when the data comes from page one.
         */
        fun onPlanListLoaded(refresh: Boolean, data: List<PlanEntity>?)
    }

    interface PlanListPresenter : PlanVoteContract.VotePresenter {
        fun release()
        fun loadPlans(refresh: Boolean)
    }
}
