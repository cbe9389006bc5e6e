/*
 * Binds the daily-rank card: onBindItem writes the user's rank text and repute value from the
 * bound UserCoserRankEntity, and the get-all link opens that entity's url in H5Activity.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.h5.H5Activity
import com.zaltatro.moe.user.UserCoserRankEntity
import com.zaltatro.moe.widget.BoldTextView

class ItemMyHomeMyRankVH(itemView: View, path: FilePathProvider) : TempletBaseVH<UserCoserRankEntity>(itemView, path) {
    override fun findViews(tmpView: View?) {

    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(AppIds.ViewIds.get_all_tv).setOnClickListener {
            // data is read when the link is tapped, not at bind time, so the url comes from the
            // entity bound at the moment of the tap.
            H5Activity.startActivity(it.context,data.url,"",true)
        }

    }

    override fun onBindItem(position: Int) {
        val rankNumTv = itemView.findViewById<TextView>(AppIds.ViewIds.rank_num_tv)
        // A rank of 0 or below counts as unranked: rank 3 shows the placed text with 3, while rank
        // 0 shows the not-ranked text.
        if(data.rank>0){
            rankNumTv.text = "你排在日榜第${data.rank}名"
        }else{
            rankNumTv.text = "你未能进入日榜"
        }
        val rankValueTv = itemView.findViewById<BoldTextView>(AppIds.ViewIds.rank_value_tv)
        rankValueTv.text = data.repute_value
    }
}
