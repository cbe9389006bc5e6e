/*
 * Binds a Post into the post-detail header row: a title led by inline icon spans, a body built
 * from actor, camerist and content, a reward section inflated on demand, and a stats line with
 * view count, relative time and circle name. onBindItem runs the four bind steps in a fixed order
 * on every bind and looks each view up by id from itemView instead of caching it. Clicks on the
 * circle label and the reward owner go through nullable listener fields that are read at click
 * time. The reward stub is inflated at most once per holder.
 */
package com.zaltatro.moe.community.adapter

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.framework.component.utils.DateUtil
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.utils.NumberFormatUtils
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.video.widget.AnimatedRewardView
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.textview.DrawableIconSpan
import com.zaltatro.moe.widget.textview.ReplysView
import com.pixiv.dfghsa.R

open class PostDetailViewHolder(itemView: View) : TempletBaseVH<Post>(itemView) {

    /**
     * Read when a click happens, so setCircleClickListener may be called before or after
     * bindListeners; while null, clicks do nothing.
     */
    private var circleClickListener: View.OnClickListener? = null
    private var rewardClickListener: View.OnClickListener? = null

    /**
     * Set once the reward ViewStub has been inflated, because a ViewStub can be inflated only
     * once; it is never cleared.
     */
    private var rewardInflated = false

	/**
	 * Handed to the content view through setSubjectFrom each time content is shown.
	 */
	private val subjectFrom = "form_post_detail"

    fun setCircleClickListener(listener: View.OnClickListener?) {
        circleClickListener = listener
    }

    fun setRewardClickListener(listener: View.OnClickListener?) {
        rewardClickListener = listener
    }

	override fun findViews(itemView: View) {

    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(AppIds.ViewIds.tv_post_detail_circle)
                .setOnClickListener{
                    circleClickListener?.onClick(it)
                }
    }

    override fun onBindItem(position: Int) {
        // Nothing is bound while no item is set.
        val data: Post = data ?: return
        bindBadges(data)
        bindContent(data)
        bindReward(data)
        bindStats(data)
    }

    /**
     * Joins the non-blank parts in the fixed order actor, camerist, content, with a newline only
     * between parts; e.g. with only camerist and content set, the result is two lines with no
     * leading newline. If all three are blank the view is hidden; otherwise it is set up again and
     * made visible, which restores a recycled holder that was hidden earlier. Subclasses can
     * override this to change the body.
     */
    protected open fun bindContent(data: Post) {
        val sb = StringBuilder()
        if (!data.actor.isNullOrBlank()) {
            sb.append("出镜:").append(data.actor)
        }
        if (!data.camerist.isNullOrBlank()) {
            if (sb.isNotEmpty()) {
                sb.append("\n")
            }
            sb.append("摄影师:").append(data.camerist)
        }
        if (!data.content.isNullOrBlank()) {
            if (sb.isNotEmpty()) {
                sb.append("\n")
            }
            sb.append(data.content)
        }
        if (sb.isEmpty()) {
			itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_detail_content).visibility = View.GONE
		} else {
			val content = itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_detail_content)
			content.setSupportSubject(true)
			content.setSubjectFrom(subjectFrom)
			content.setDynamicText(sb.toString())
			content.visibility = View.VISIBLE
		}
    }

    private fun bindBadges(data: Post) {
        val builder = SpannableStringBuilder()
        // create_type 1 and 2 each put their own icon and a space before the title; any other
        // value adds no icon.
        if (data.create_type == 1 || data.create_type == 2) {
            builder.append(buildImageSpan(if (data.create_type == 1) R.drawable.home_classification_ancient_icon else R.drawable.moe_banyun_icon))
                    .append(" ")
        }
        // manage_type 10 and 20 pick their own drawables and other values add nothing; a post that
        // matches both gets two icons, with the create_type icon first.
        if (data.manage_type == 10 || data.manage_type == 20) {
            builder.append(buildImageSpan(if (data.manage_type == 10) R.drawable.manage_10 else R.drawable.manage_20))
                    .append(" ")
        }
        // The title is appended last so the icons stay at its start.
        builder.append(data.title)
        itemView.findViewById<BoldTextView>(AppIds.ViewIds.tv_post_detail_title).text = builder
    }

    /**
     * Wraps the drawable in a three-character placeholder string with the span over its whole
     * range, so the text view draws the icon in place of those characters.
     */
    private fun buildImageSpan(imgRes: Int): CharSequence {
        val imgSpan = DrawableIconSpan(context.applicationContext, imgRes)
        val span = SpannableString("img")
        span.setSpan(imgSpan, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    private fun bindReward(data: Post) {
        // Only a rewarded post triggers inflation, and only the first time. The inflate listener
        // is set before inflate() because it runs during that call.
        if (!rewardInflated && data.isRewarded) {
            rewardInflated = true
            itemView.findViewById<ViewStub>(AppIds.ViewIds.vs_post_detail_reward)
                    .setOnInflateListener { stub, inflated ->
                        inflated.findViewById<TextView>(AppIds.ViewIds.tv_post_detail_reward_text).text = data.reward_text
                        // Reward-owner clicks go to rewardClickListener, which is read at click
                        // time.
                        inflated.findViewById<AnimatedRewardView>(AppIds.ViewIds.tv_post_detail_reward_owner)
                                .setOnClickListener { rewardClickListener?.onClick(it) }
                        // The reward animation starts right after inflation, which happens at most
                        // once per holder.
                        inflated.findViewById<AnimatedRewardView>(AppIds.ViewIds.tv_post_detail_reward_owner)
                                .startReward()
                    }
            itemView.findViewById<ViewStub>(AppIds.ViewIds.vs_post_detail_reward)
                    .inflate()
        }
    }

    protected fun bindStats(data: Post) {
        // look_num is widened to Long and formatted by NumberFormatUtils with 1 as its second
        // argument, then placed into the label template.
        itemView.findViewById<TextView>(AppIds.ViewIds.tv_post_detail_pv).text = String.format("阅读数%s", NumberFormatUtils.formatCount(data.look_num.toLong(), 1))
        // create_time is multiplied by 1000 so it can be compared with the current time in
        // milliseconds, which means it is held in seconds; e.g. 1,000,000 becomes 1,000,000,000
        // ms.
        itemView.findViewById<TextView>(AppIds.ViewIds.tv_post_detail_time).text = DateUtil.twoDateDistance(context, data.create_time * 1000L, System.currentTimeMillis())
        itemView.findViewById<TextView>(AppIds.ViewIds.tv_post_detail_circle).text = data.block_name
        // For status -7 the divider is taken out of its parent rather than hidden. On later binds
        // findViewById returns null, and the safe calls skip the removal.
        if (data.status == -7) {
            val divider = itemView.findViewById<View>(R.id.divider)
            (divider?.parent as? ViewGroup)?.removeView(divider)
        }
    }

}
