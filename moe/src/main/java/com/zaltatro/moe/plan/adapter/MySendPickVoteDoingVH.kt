/*
 * Binds one row for a two-option vote that is still running, from a MyJoinPickInfoEntity.
 * onBindItem turns the vote counts into two percentages that always add up to 100 once anyone has
 * voted. It uses those percentages to set the width and label of two bar views, then fills in the
 * creation date, the days left, the voter count and each option's image and name. Tapping the row
 * logs the train id and opens PlanPickDetailActivity for that id.
 */
package com.zaltatro.moe.plan.adapter

import android.view.View
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView

class MySendPickVoteDoingVH(
    itemView: View,
    path: FilePathProvider
) : TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    /**
     * A bar is barMinWidth plus a share of barMaxWidth, so widths run from 68dp at 0% to 192dp
     * (124 + 68) at 100%, converted to pixels.
     */
    private val barMaxWidth = DensityUtils.dp2px(itemView.context, 124f)
    private val barMinWidth = DensityUtils.dp2px(itemView.context, 68f)

    override fun findViews(itemView: View?) {
    }

    override fun bindListeners() {
        itemView.setOnClickListener {
            // The click reads data when it fires, so it uses whichever entity is bound at that
            // moment.
            EventTracker.trackClick20020(data.train_id.toString())
            PlanPickDetailActivity.start(it.context, data.train_id.toString(), "我发起的企划")
        }
    }

    override fun onBindItem(position: Int) {
        // toInt truncates, so 2 of 3 votes gives 0.666 and then 66; B gets the remainder, 34, and
        // the labels never total 101. With no votes at all, both show 0.
        val oneProcess = (calcRatio(data.total_poll, data.topic1_poll) * 100).toInt()
        val twoProcess = if (data.total_poll > 0) {
            100 - oneProcess
        } else {
            0
        }

        // Integer maths: at 66% with a 124px maximum and a 68px minimum, the width is 124*66/100 =
        // 81, plus 68, giving 149px.
        itemView.findViewById<TextView>(ViewIds.pickvote_one_progress_tv).layoutParams.width =
            barMaxWidth * oneProcess / 100 + barMinWidth
        itemView.findViewById<TextView>(ViewIds.pickvote_two_progress_tv).layoutParams.width =
            barMaxWidth * twoProcess / 100 + barMinWidth

        itemView.findViewById<TextView>(ViewIds.pickvote_one_progress_tv).text =
            "$oneProcess%人选A"
        itemView.findViewById<TextView>(ViewIds.pickvote_two_progress_tv).text =
            "$twoProcess%人选B"

        itemView.findViewById<BoldTextView>(ViewIds.doing_time_tv).text =
            DateUtils.format(data.create_time)

        // end_time_sec is scaled to milliseconds and treated as the time remaining; a negative
        // value is clamped to 0.
        var lastTime = data.end_time_sec * 1000L
        if (lastTime < 0) {
            lastTime = 0L
        }

        // Anything up to one day, including 0, shows one day. Longer spans use floor division, so
        // 50 hours shows 2 days.
        if (lastTime <= 24 * 60 * 60 * 1000L) {
            itemView.findViewById<TextView>(ViewIds.last_time_tv).text = "1天后截止"
        } else {
            itemView.findViewById<TextView>(ViewIds.last_time_tv).text =
                "%d天后截止".format(lastTime / (24 * 60 * 60 * 1000L))
        }
        itemView.findViewById<TextView>(ViewIds.pick_num_tv).text =
            "  共${data.total_poll}人参与投票"

        itemView.findViewById<FrescoDraweeView>(ViewIds.pick_one_head_iv)
            .setCustomImgUrl(data.topic1.img_url)
        itemView.findViewById<FrescoDraweeView>(ViewIds.pick_two_head_iv)
            .setCustomImgUrl(data.topic2.img_url)

        itemView.findViewById<TextView>(ViewIds.pick_one_name_tv).text = data.topic1.name
        itemView.findViewById<TextView>(ViewIds.pick_two_name_tv).text = data.topic2.name
    }

    /**
     * Returns otherNum/totalNum as a float, or 0 when either count is zero, so an empty vote never
     * divides by zero.
     */
    private fun calcRatio(totalNum: Int, otherNum: Int): Float {
        val ratio: Float
        if (otherNum == 0 || totalNum == 0) {
            ratio = 0.0f
        } else {
            ratio = otherNum * 1.0f / totalNum
        }
        return ratio
    }
}
