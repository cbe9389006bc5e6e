/*
 * Lists plans as vote items. Each holder is inflated from one layout and handed the adapter's
 * listener when it is created. On every bind the holder is cleared before the plan at that
 * position is bound to it.
 */
package com.zaltatro.moe.plan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.plan.entity.PlanEntity
import com.pixiv.dfghsa.R

class PlanVoteListAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Read only when a holder is created, so it should be set before the first holders exist;
     * holders made earlier keep the old value.
     */
    var listener: PlanVoteListener? = null

    public override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createPlanVoteViewHolder(inflater, group, viewType)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPlanItem(holder as PlanVoteViewHolder, position)
    }

    protected fun createPlanVoteViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): PlanVoteViewHolder {
        val itemView = inflater.inflate(R.layout.item_plan_vote, parent, false)
        val vh = PlanVoteViewHolder(itemView)
        vh.setListener(listener)
        return vh
    }

    fun bindPlanItem(holder: PlanVoteViewHolder, position: Int) {
        val item = getItem(position) as PlanEntity
        // Holders are reused across positions, so each one is cleared before the new plan is
        // bound.
        holder.onClearView()
        holder.bind(item, position)
    }
}
