/*
 * Binds the plan pick's post header, extending the shared vote holder with status-based marks.
 * After the base binding, a status of 2 reveals the winner icon for side A or side B. A status of
 * 0 restyles the vote-time label as an under-review notice. Other statuses keep only the base
 * binding.
 */
package com.zaltatro.moe.plan.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.ViewIds
import com.pixiv.dfghsa.R

class PlanPickDetailPostVH(view: View, path: FilePathProvider)
    : PlanVoteViewHolder(view, path) {
     override fun onBindItem(position: Int) {
         super.onBindItem(position)
        if (data.status == 2) {
            val sign: View;
            // A vote_ret of 1 or 3 marks side A as the winner, and any other value marks side B.
            if (data.vote_ret == 3 || data.vote_ret == 1) {
                sign = itemView.findViewById<ImageView>(ViewIds.a_win_icon)
                sign.makeVisible()
            } else {
                sign = itemView.findViewById<ImageView>(ViewIds.b_win_icon)
                sign.makeVisible()
            }
        } else if (data.status == 0) {
            val voteTime = itemView.findViewById<TextView>(ViewIds.tv_plan_vote_time)
            // The fixed text, start icon and colour replace the vote-time content whenever the
            // status is 0.
            voteTime.text = "审核中"
            val rightDrawable = context.resources.getDrawable(R.drawable.plan_detail_reviewing_icon)
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_time).setCompoundDrawablesRelativeWithIntrinsicBounds(rightDrawable, null, null, null)
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_time).setTextColor(context.resources.getColor(R.color.b_color_c8))
        }
    }
}
