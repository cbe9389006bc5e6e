/*
 * Callbacks from a plan vote item: a vote for a topic index, and a tap on a user.
 */
package com.zaltatro.moe.plan.adapter

import com.zaltatro.moe.plan.entity.PlanEntity

interface PlanVoteListener {
    fun onVote(vh: PlanVoteViewHolder, planEntity: PlanEntity, index: Int)

    fun openUserProfile(userId: String)
}
