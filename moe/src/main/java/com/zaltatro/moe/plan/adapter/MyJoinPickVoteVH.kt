/*
 * Fills one list row from a MyJoinPickInfoEntity. It shows the creation time, a summary of the
 * user's A and B vote counts, the author's nickname and avatar, and a status block that differs
 * between status 2 and any other value. Listeners read data only when clicked, so they act on
 * whichever item was bound most recently. Tapping the row or the continue view logs a different
 * tracking event, but both open the same detail screen for train_id. Tapping the avatar opens the
 * visitor screen for user_id.
 */
package com.zaltatro.moe.plan.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.me.ui.MoeVisitorActivity
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.FrescoDraweeView

class MyJoinPickVoteVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    /**
     * Nothing is cached here, because every view is looked up by id on each bind.
     */
    override fun findViews(itemView: View?) {}

    override fun bindListeners() {

        itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_continue).setOnClickListener {
            EventTracker.trackClick20025(data.train_id.toString())
            PlanPickDetailActivity.start(it.context, data.train_id.toString(), "我参与的企划")
        }
        itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.pick_head_iv).setOnClickListener {
            MoeVisitorActivity.startActivity(it.context, data.user_id)
        }
        itemView.setOnClickListener {
            EventTracker.trackClick20024(data.train_id.toString())
            PlanPickDetailActivity.start(it.context, data.train_id.toString(), "我参与的企划")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItem(position: Int) {

        itemView.findViewById<TextView>(AppIds.ViewIds.time_tv).run {
            text = " " + DateUtils.format(data.create_time)
        }

        // A side with zero or negative polls is left out. A=2, B=1 gives "你投了A:2票  B:1票", A=3, B=0
        // gives "你投了A:3票", and both zero leave only "你投了".
        val tipsTxt = StringBuilder()
        tipsTxt.append("你投了")
        if (data.vote_topic1_poll > 0) {
            tipsTxt.append("A:" + data.vote_topic1_poll + "票")
            // The two-space gap is added only when B will also appear, so a lone A entry has no
            // trailing spaces.
            if (data.vote_topic2_poll > 0) {
                tipsTxt.append("  ")
            }
        }
        if (data.vote_topic2_poll > 0) {
            tipsTxt.append("B:" + data.vote_topic2_poll + "票")
        }
        itemView.findViewById<TextView>(AppIds.ViewIds.vote_tv).run {
            text = tipsTxt.toString()
        }

        // Both branches set the text and the visibility of every status view. Holders are
        // recycled, so a row would otherwise keep the previous item's status state.
        if (data.status == 2) {
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_tv).run {
                text = "投票已结束"
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.status_tv).run {
                text = "还没发起拍摄众筹"
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_continue).run {
                makeGone()
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_tv).run {
                makeVisible()
            }
        } else {
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_tv).run {
                text = ""
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.status_tv).run {
                text = "发起的投票"
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_continue).run {
                makeVisible()
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_status_tv).run {
                makeGone()
            }
        }


        itemView.findViewById<TextView>(AppIds.ViewIds.name_tv).run {
            text = data.user.nickname
        }

        itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.pick_head_iv).setCustomImgUrl(data.user.avatar)
    }
}
