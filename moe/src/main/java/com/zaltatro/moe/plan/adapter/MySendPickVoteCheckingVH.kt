/*
 * Binds a row that MySendPickVoteAdapter uses for status 0. It shows the creation time and the
 * image and name of each of the two topics. Tapping anywhere on the row logs a tracking event and
 * opens the detail screen for train_id with the label "我发起的企划".
 */
package com.zaltatro.moe.plan.adapter

import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView

class MySendPickVoteCheckingVH(itemView: View, path: FilePathProvider) :
    TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    /**
     * Nothing is cached, since each view is found by id again in onBindItem.
     */
    override fun findViews(itemView: View?) {

    }

    override
    fun bindListeners() {
        itemView.setOnClickListener {
            // data is read when the click happens, so the event and the screen use the item bound
            // most recently, not the one present when the listener was set.
            EventTracker.trackClick20020(data.train_id.toString())
            PlanPickDetailActivity.start(it.context, data.train_id.toString(), "我发起的企划")
        }
    }

    override fun onBindItem(position: Int) {

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.doing_time_tv).run {
            text = DateUtils.format(data.create_time)
        }

        itemView.findViewById<FrescoDraweeView>(
            AppIds.ViewIds.pick_one_head_iv).setCustomImgUrl(data.topic1.img_url)
        itemView.findViewById<TextView>(AppIds.ViewIds.pick_one_name_tv).run {
            text = data.topic1.name
        }

        itemView.findViewById<FrescoDraweeView>(
            AppIds.ViewIds.pick_two_head_iv).setCustomImgUrl(data.topic2.img_url)
        itemView.findViewById<TextView>(AppIds.ViewIds.pick_two_name_tv).run {
            text = data.topic2.name
        }

    }
}
