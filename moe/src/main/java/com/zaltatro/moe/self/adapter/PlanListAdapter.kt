/*
 * Binds each plan to a home card showing two topics (image and name), the author's avatar and
 * nickname, and an A-versus-B vote bar. One derived fraction drives both percentage labels and the
 * bar's fill.
 */
package com.zaltatro.moe.self.adapter

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.SpanTextUtils
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.widget.PKProgressView
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PlanListAdapter : BaseRecyclerAdapter<PlanEntity, CommonViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_home_plan, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val plan = getItem(position)
        val topic1 = plan.topic1
        val topic2 = plan.topic2
        // A missing object clears its views.
        // RGB_565 stores 2 bytes per pixel instead of 4, halving decoded memory but dropping
        // transparency.
        (holder.getView(R.id.dv_home_plan_photo1) as FrescoDraweeView).setImageUrlWithConfig(topic1?.image, Bitmap.Config.RGB_565)
        holder.getTextView(R.id.tv_home_plan_1).text = topic1?.name

        (holder.getView(R.id.dv_home_plan_photo2) as FrescoDraweeView).setImageUrlWithConfig(topic2?.image, Bitmap.Config.RGB_565)
        holder.getTextView(R.id.tv_home_plan_2).text = topic2?.name

        val user = plan.user
        (holder.getView(R.id.dv_home_plan_avatar) as FrescoDraweeView).setImageUrlWithConfig(user?.avatar, Bitmap.Config.RGB_565)
        holder.getTextView(R.id.tv_home_plan_username).text = user?.nickname

        // 处理PK条
        val pkProgressView = holder.getView(R.id.pv_home_plan) as PKProgressView
        // This is the first topic's share of votes. For example, vote1 = 3 and totalVote = 4 gives
        // 0.75. With zero votes, the bar shows an even 0.5 split instead of dividing by zero.
        val percent = if (plan.totalVote != 0) plan.vote1 * 1.0f / plan.totalVote else 0.5f
        // The value is truncated, not rounded: 2/3 gives 66. B is computed as 100 minus A, showing
        // 34, so the two labels always sum to 100.
        val percentA = (percent * 100).toInt()
        // The letter labels use size 9 and the percentages size 10.
        val size1 = 9
        val size2 = 10
        val aPercent = SpannableStringBuilder()
        // Side A puts its letter before the figure and side B after it, so the letters sit at the
        // bar's outer ends.
        aPercent.append(SpanTextUtils.buildBoldText(SpanTextUtils.buildSizedText(size1, true, "  A ")))
        aPercent.append(SpanTextUtils.buildSizedText(size2, true, String.format("%d%%", percentA)))
        val bPercent = SpannableStringBuilder()
        bPercent.append(SpanTextUtils.buildSizedText(size2, true, String.format("%d%%", 100 - percentA)))
        bPercent.append(SpanTextUtils.buildBoldText(SpanTextUtils.buildSizedText(size1, true, " B  ")))
        pkProgressView.setProgressAText(aPercent)
        pkProgressView.setProgressBText(bPercent)
        // Progress takes the fraction from 0 to 1, not the integer percent used in the labels.
        pkProgressView.progress = percent
    }
}
