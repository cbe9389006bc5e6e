/*
 * Binds one row for a vote that did not pass review. It fills the rejection reason into a fixed
 * sentence and shows the creation date and both options' images. The resend button logs the train
 * id and opens the authentication page through Navigator.
 */
package com.zaltatro.moe.plan.adapter

import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView

class MySendPickVoteNotPassVH(
    itemView: View,
    path: FilePathProvider
) : TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    override fun findViews(itemView: View?) {}

    override fun bindListeners() {
        // The listener sits on pick_resend_tv only, not the whole row, so tapping elsewhere does
        // nothing.
        itemView.findViewById<TextView>(ViewIds.pick_resend_tv).setOnClickListener {
            EventTracker.trackClick20022(data.train_id.toString())
            Navigator.openAuthenticationPage(it.context)
        }
    }

    override fun onBindItem(position: Int) {
        // data.reason is inserted as-is into the middle of the sentence, and no other text
        // replaces it.
        itemView.findViewById<TextView>(ViewIds.pick_reason_tv).text =
            "你发起的投票,因${data.reason}原因未通过审核"
        itemView.findViewById<BoldTextView>(ViewIds.doing_time_tv).text =
            DateUtils.format(data.create_time)

        itemView.findViewById<FrescoDraweeView>(ViewIds.pick_one_head_iv)
            .setCustomImgUrl(data.topic1.img_url)
        itemView.findViewById<FrescoDraweeView>(ViewIds.pick_two_head_iv)
            .setCustomImgUrl(data.topic2.img_url)
    }
}
