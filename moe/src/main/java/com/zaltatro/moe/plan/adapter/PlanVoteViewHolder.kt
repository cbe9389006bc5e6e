/*
 * Binds one plan vote card: user info, remaining time, two topic images with names, a split
 * percentage bar and up to four participant avatars per topic. Taps on the avatar, the name or
 * either pick button go to a PlanVoteListener set from outside, with choice 1 or 2 for the topic.
 * As a SwipeListener it widens one topic image and fades in a cover with a scaling icon over the
 * other as the swipe progresses. onClearView puts all of these views back to rest.
 */
package com.zaltatro.moe.plan.adapter

import android.graphics.Bitmap
import android.support.annotation.FloatRange
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.setScale
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.entity.TopicParticipantEntity
import com.zaltatro.moe.plan.anim.DraweeTopicListener
import com.zaltatro.moe.plan.widget.AnimatedPKProgressView
import com.zaltatro.moe.plan.widget.PickButton
import com.zaltatro.moe.plan.widget.swipe.SwipeListener
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.SpaceItemDecoration
import com.pixiv.dfghsa.R
import kotlin.math.abs
import kotlin.math.min

open class PlanVoteViewHolder : TempletBaseVH<PlanEntity>, SwipeListener {
    private var listener: PlanVoteListener? = null
    /**
     * Display width of each topic image in pixels: half the screen width after 31dp is removed. If
     * dp2px returns 93 on a 1080px screen, this gives (1080 - 93) / 2 = 493.
     */
    private val topicImageWidth: Int
    private val topicImageHeight: Int

    /**
     * 加载图片的宽度为显示区域的1.3倍
     */
    private val imageWidthRatio = 1.3f
    /**
     * When false, onSwiping ignores movement, so covers and weights stay as they are until
     * onClearView resets them.
     */
    private var swipeEnabled = true
    /**
     * Weight the growing topic image reaches at full swipe progress, while the other stays at 1. A
     * ratio of 0.5 gives 1 + 0.5 * 0.78 = 1.39.
     */
    private val zoomRatio = 1.78f

    constructor(itemView: View) : super(itemView) {
        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        topicImageWidth = (screenWidth - DensityUtils.dp2px(itemView.context, 31f)) / 2
        topicImageHeight = itemView.resources.getDimensionPixelSize(R.dimen.plan_vote_topic_image_height)
    }

    constructor(itemView: View, filePathProvider: FilePathProvider?) : super(itemView, filePathProvider) {
        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        topicImageWidth = (screenWidth - DensityUtils.dp2px(itemView.context, 31f)) / 2
        topicImageHeight = itemView.resources.getDimensionPixelSize(R.dimen.plan_vote_topic_image_height)
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setListener(listener: PlanVoteListener?) {
        this.listener = listener
    }

    fun updateProgress(rightToLeft: Boolean, @FloatRange(from = 0.0, to = 1.0) progress: Float) {
        itemView.findViewById<AnimatedPKProgressView>(ViewIds.pv_plan_vote)
            .animateProgress(rightToLeft, progress)
    }

    /**
     * Runs once per holder. It sets the bar's percentage format and uses a DraweeTopicListener as
     * the scale type of both topic images.
     */
    override fun findViews(view: View) {
        view.findViewById<AnimatedPKProgressView>(ViewIds.pv_plan_vote).setFormat("%d%%")
        view.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic1).apply {
            hierarchy.setActualImageScaleType(DraweeTopicListener())
        }
        view.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic2).apply {
            hierarchy.setActualImageScaleType(DraweeTopicListener())
        }
    }

    /**
     * One shared listener dispatches on the clicked view's id. Nothing happens while data or the
     * listener is null, or for avatar and name taps with a null userId. Pick buttons pass choice 1
     * for topic1 and 2 for topic2, the values PlanVoteController.onVote compares.
     */
    override fun bindListeners() {
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.dv_plan_vote_avatar, R.id.tv_plan_vote_username -> {
                    data?.userId?.let {
                        listener?.openUserProfile(it)
                    }
                }
                R.id.iv_plan_vote_topic1_pick -> {
                    data?.let {
                        listener?.onVote(this@PlanVoteViewHolder, it, 1)
                    }
                }
                R.id.iv_plan_vote_topic2_pick -> {
                    data?.let {
                        listener?.onVote(this@PlanVoteViewHolder, it, 2)
                    }
                }
            }
        }
        itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_avatar)
            .setOnClickListener(clickListener)
        itemView.findViewById<TextView>(ViewIds.tv_plan_vote_username)
            .setOnClickListener(clickListener)
        itemView.findViewById<PickButton>(ViewIds.iv_plan_vote_topic1_pick)
            .setOnClickListener(clickListener)
        itemView.findViewById<PickButton>(ViewIds.iv_plan_vote_topic2_pick)
            .setOnClickListener(clickListener)
    }

    /**
     * Fills every view from the bound PlanEntity and does nothing when data is null. Views are
     * looked up by id on each bind.
     */
    override fun onBindItem(position: Int) {
        data?.let { data ->
            val user = data.user
            val topic1 = data.topic1
            val topic2 = data.topic2
            itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_avatar)
                .setImageUrlWithConfig(user?.avatar, Bitmap.Config.RGB_565)
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_username).text =
                user?.nickname
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_participants).text =
                "%d人参与投票".format(data.totalVote)

            // leftTime is scaled by 1000 to milliseconds and clamped at 0. Status 2 shows the
            // ended label. Otherwise whole days come from integer division and 0 shows as 1: 36000
            // seconds gives 0 days and displays 1, while 200000 seconds gives 2.
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_time).text = let {
                var leftTime = data.leftTime * 1000
                if (leftTime < 0) leftTime = 0
                if (data.status == 2) "投票已结束"
                else {
                    val days = leftTime / (24 * 60 * 60 * 1000)
                    "剩余%d天".format(if (days == 0L) 1L else days)
                }
            }

            // A missing image URL becomes an empty string. Images load at 1.3 times the display
            // width, so 493 * 1.3 = 640.9 is truncated to 640.
            itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic1)
                .setImageUrlSized(
                    topic1?.image ?: "", (topicImageWidth * imageWidthRatio).toInt(),
                    topicImageHeight
                )
            itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic2)
                .setImageUrlSized(
                    topic2?.image ?: "", (topicImageWidth * imageWidthRatio).toInt(),
                    topicImageHeight
                )
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_topic1).text = let {
                "A:%s".format(topic1?.name)
            }
            itemView.findViewById<TextView>(ViewIds.tv_plan_vote_topic2).text = let {
                "B:%s".format(topic2?.name)
            }
            // With no votes the bar sits at 0.5. Otherwise A's share is vote1 / totalVote, and B's
            // text is 100 minus A's truncated percent, so the texts add to 100: 1 of 3 votes shows
            // 33% and 67%.
            itemView.findViewById<AnimatedPKProgressView>(ViewIds.pv_plan_vote).apply {
                var progress = 0.5f
                if (data.totalVote != 0) {
                    progress = data.vote1 * 1.0f / data.totalVote
                }
                val percentA = (100 * progress).toInt()
                setProgressAText("%d%%".format(percentA))
                setProgressBText("%d%%".format(100 - percentA))
                this.progress = progress
            }
            itemView.findViewById<RecyclerView>(ViewIds.rv_plan_vote_topic1_participants).apply {
                setTopicParticipants(this, data.topic1Participants)
            }
            itemView.findViewById<RecyclerView>(ViewIds.rv_plan_vote_topic2_participants).apply {
                setTopicParticipants(this, data.topic2Participants)
            }
        }
    }

    /**
     * Adapter, horizontal layout manager and decoration are set up only on the first bind of each
     * RecyclerView, then reused. This keeps recycled holders from stacking a new decoration on
     * every bind. The decoration gets a negative 3dp value.
     */
    private fun setTopicParticipants(recyclerView: RecyclerView, list: List<TopicParticipantEntity>?) {
        var adapter = recyclerView.adapter as? PlanTopicParticipantAdapter
        if (adapter == null) {
            adapter = PlanTopicParticipantAdapter()
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(getContext(), -3f), 0, 0, 0))
        }
        // 最多展示4位参与者
        val data = if (list == null || list.size <= 4) list else list.subList(0, 4)
        // A null list passes through as is. Longer lists are cut to a subList view of their first
        // four entries.
        adapter.replaceAll(data)
    }

    override fun onSelected() {

    }

    /**
     * ratio is the swipe distance relative to threshold, capped at 1. A dX of -150 against a
     * threshold of 300 gives 0.5 on the left branch. A dX of exactly 0 counts as right.
     */
    override fun onSwiping(dX: Float, dY: Float, threshold: Float, isCurrentlyActive: Boolean) {
        if (!swipeEnabled) return
        val ratio = min(1f, abs(dX / threshold))
        updateCovers(ratio, dX >= 0)
    }

    /**
     * A right swipe keeps topic1 at weight 1 and grows topic2 toward zoomRatio. It also shows
     * topic1's cover at alpha ratio, with its icon scaled by ratio. The left branch mirrors this.
     * Each call hides the opposite side's covers, so reversing mid-swipe leaves no stale cover.
     */
    private fun updateCovers(ratio: Float, right: Boolean) {
        if (right) {
            setHorizontalWeight(itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic1), 1f)
            itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic2).run {
                setHorizontalWeight(this, 1f + ratio * (zoomRatio - 1))
            }
            itemView.findViewById<View>(ViewIds.v_plan_vote_topic1_cover).run {
                visibility = View.VISIBLE
                alpha = ratio
            }
            itemView.findViewById<View>(ViewIds.v_plan_vote_topic2_cover).run {
                visibility = View.GONE
            }
            itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic1_cover).run {
                visibility = View.VISIBLE
                setScale(ratio)
            }
            itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic2_cover).run {
                visibility = View.GONE
            }
        } else {
            setHorizontalWeight(itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic2), 1f)
            itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic1).run {
                setHorizontalWeight(this, 1f + ratio * (zoomRatio - 1))
            }
            itemView.findViewById<View>(ViewIds.v_plan_vote_topic2_cover).run {
                visibility = View.VISIBLE
                alpha = ratio
            }
            itemView.findViewById<View>(ViewIds.v_plan_vote_topic1_cover).run {
                visibility = View.GONE
            }
            itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic2_cover).run {
                visibility = View.VISIBLE
                setScale(ratio)
            }
            itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic1_cover).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Restores the ratio-0 state: both weights 1, covers hidden, cover alpha back to 1 and icons
     * scaled to 0. It runs whatever swipeEnabled is.
     */
    override fun onClearView() {
        itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic1).run {
            setHorizontalWeight(this, 1f)
        }
        itemView.findViewById<FrescoDraweeView>(ViewIds.dv_plan_vote_topic2).run {
            setHorizontalWeight(this, 1f)
        }
        itemView.findViewById<View>(ViewIds.v_plan_vote_topic1_cover).run {
            visibility = View.GONE
            alpha = 1f
        }
        itemView.findViewById<View>(ViewIds.v_plan_vote_topic2_cover).run {
            visibility = View.GONE
            alpha = 1f
        }
        itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic1_cover).run {
            visibility = View.GONE
            setScale(0f)
        }
        itemView.findViewById<ImageView>(ViewIds.iv_plan_vote_topic2_cover).run {
            visibility = View.GONE
            setScale(0f)
        }
    }

    /**
     * Writes the weight only when it differs, since reassigning layoutParams requests a layout.
     * During a swipe the unchanged side then costs no relayout per frame. The params must be
     * ConstraintLayout.LayoutParams, or the cast throws.
     */
    private fun setHorizontalWeight(view: View, weight: Float) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        if (layoutParams.horizontalWeight != weight) {
            layoutParams.horizontalWeight = weight
            view.layoutParams = layoutParams
        }
    }
}
