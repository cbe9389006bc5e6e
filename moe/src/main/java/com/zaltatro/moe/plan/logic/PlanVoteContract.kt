/*
 * Defines the callbacks a voting screen receives and the operations a vote presenter offers,
 * including the balance checks.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.plan.entity.PlanEntity

interface PlanVoteContract {
    interface VoteView {
        fun onVoteSuccess(plan: PlanEntity, index: Int)
        /**
         * code is the response status code.
         */
        fun onVoteFailure(plan: PlanEntity, code: Int, msg: String?)
    }

    interface VotePresenter {
        fun onVoteFinished()

        fun vote(plan: PlanEntity, index: Int)

        fun canVote(): Boolean

        fun isLollyGifted(): Boolean
    }
}
