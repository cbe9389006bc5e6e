/*
 * Lists a training plan by its name. Tapping the row calls EventTracker.trackClick20050 with the
 * plan's train_id, then opens PlanPickDetailActivity for that id with a fixed source label.
 */
package com.zaltatro.moe.community.adapter

import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.TrainEntity

class PlanVH(view: View, path: FilePathProvider) : TempletBaseVH<TrainEntity>(view, path) {

    override fun findViews(view: View?) {

    }

    override fun bindListeners() {
        // The listener reads data when the click happens, so it always acts on the plan bound at
        // that moment.
        itemView.setOnClickListener {
            EventTracker.trackClick20050(data.train_id)
            PlanPickDetailActivity.start(it.context, data.train_id, "个人主页客态页")
        }
    }

    override fun onBindItem(i: Int) {
        val name_tv = itemView.findViewById<TextView>(AppIds.ViewIds.name_tv)
        name_tv.text = data.name
    }


}
