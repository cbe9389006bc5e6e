/*
 * Binds one row for a vote that has ended. It shows a single option's name, wrapped in curly
 * quotes, and its image. Which option it shows depends on vote_ret. The send button logs the train
 * id and shows the app_update_tips toast.
 */
package com.zaltatro.moe.plan.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class MySendPickVoteEndVH(
    itemView: View,
    path: FilePathProvider
) : TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    override fun findViews(itemView: View?) {
    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(ViewIds.send_plan_tv).setOnClickListener {
            EventTracker.trackClick20021(data.train_id.toString())
            ToastUtils.show(itemView.context, R.string.app_update_tips)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItem(position: Int) {

        // vote_ret of 1 or 3 shows topic1; every other value, including unexpected ones, falls
        // through to topic2.
        if (data.vote_ret == 3 || data.vote_ret == 1) {
            itemView.findViewById<TextView>(ViewIds.pick_name_tv).text =
                "“${data.topic1.name}”"
            itemView.findViewById<FrescoDraweeView>(ViewIds.pick_head_iv)
                .setCustomImgUrl(data.topic1.img_url)
        } else {
            itemView.findViewById<TextView>(ViewIds.pick_name_tv).text =
                "“${data.topic2.name}”"
            itemView.findViewById<FrescoDraweeView>(ViewIds.pick_head_iv)
                .setCustomImgUrl(data.topic2.img_url)
        }
    }
}
