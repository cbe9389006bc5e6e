/*
 * Shows a vertical list of video posts in a RecyclerView and passes taps on each row to a
 * caller-supplied listener. The adapter inflates each row, wires one shared click handler to its
 * interactive views, and fills the row through VideoViewHolder2.bind. The holder also exposes
 * calls that change a bound row in place: like, collect and follow state, placeholder and loading
 * modes, and the slot that hosts an external video view. When a row leaves the window, the adapter
 * clears its video slot and like animation so a recycled row starts clean.
 */
package com.zaltatro.moe.video.adapter

import android.animation.Animator
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.utils.NumberFormatUtils
import com.zaltatro.moe.base.utils.PhoneUtils
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.video.widget.AnimatedRewardView
import com.zaltatro.moe.video.widget.VideoCoverImageView
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.MedalsView
import com.zaltatro.moe.widget.textview.DrawableIconSpan
import com.zaltatro.moe.widget.textview.ReplysView
import com.pixiv.dfghsa.R

/**
 * Row data is Post; item lookup and storage come from BaseRecyclerAdapter through getItem and
 * itemCount.
 */
class VideoListAdapter2(data: ArrayList<Post>?) : BaseRecyclerAdapter<Post, VideoListAdapter2.VideoViewHolder2>(data) {

    /**
     * May be null, in which case every tap is dropped silently through the safe calls in the click
     * handler.
     */
    private var listener: VideoListAdapter2.ItemActionListener? = null

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VideoViewHolder2 {
        return createVideoHolder(inflater, parent, viewType)
    }

    override fun onBindViewHolder(holder: VideoViewHolder2, position: Int) {
        bindHolder(holder,position)
    }

    /**
     * Detaching also resets the holder's video state; see detachHolder.
     */
    override fun onViewDetachedFromWindow(holder: VideoViewHolder2) {
        detachHolder(holder)
    }

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    interface ItemActionListener {
        fun onLikeClick(holder: VideoViewHolder2, post: Post)

        fun onCollectClick(holder: VideoViewHolder2, post: Post)

        fun onShareClick(holder: VideoViewHolder2, post: Post)

        fun onUserClick(holder: VideoViewHolder2, post: Post)

        fun onCommentClick(holder: VideoViewHolder2, post: Post)

        fun onPostClick(holder: VideoViewHolder2, post: Post)

        fun onFollowClick(holder: VideoViewHolder2, post: Post)

        fun onRewardClick(holder: VideoViewHolder2, post: Post)

    }

    /**
     * Every created holder gets the same click wiring, so the handler below is built once per
     * holder, not on each bind.
     */
    protected fun createVideoHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): VideoViewHolder2 {
        val itemView = inflater.inflate(R.layout.item_video_list_new, parent, false)
        val vh = VideoViewHolder2(itemView)

        // One handler serves all clickable views and picks the listener callback by the clicked
        // view's id; the name, medal view and avatar all lead to onUserClick, and the post frame
        // and title both lead to onPostClick.
        val onClickListener = View.OnClickListener {
            // The position is read when the tap happens, not when the holder is created, so a
            // recycled holder reports the post it shows now.
            val item = getItem(vh.adapterPosition)
            when (it.id) {
                R.id.name_tv, R.id.medalLevel_layout, R.id.user_head_img -> {
                    listener?.onUserClick(vh, item)
                }

                R.id.video_like_num_tv -> {
                    listener?.onLikeClick(vh, item)
                }

                R.id.video_collect_num_tv -> {
                    listener?.onCollectClick(vh, item)
                }

                R.id.video_share_num_tv -> {
                    listener?.onShareClick(vh, item)
                }

                R.id.tv_video_comment_num -> {
                    listener?.onCommentClick(vh, item)
                }
                R.id.fl_post_dest, R.id.tv_post_title -> {
                    listener?.onPostClick(vh, item)
                }
                R.id.tv_video_list_follow -> {
                    listener?.onFollowClick(vh, item)
                }
                R.id.arv_video_detail_reward_owner -> {
                    listener?.onRewardClick(vh, item)
                }
            }
        }

        // Each view registered here needs a matching branch in the when above, or its taps do
        // nothing.
        itemView.findViewById<BoldTextView>(AppIds.ViewIds.name_tv).setOnClickListener(onClickListener)

        itemView.findViewById<MedalsView>(AppIds.ViewIds.medalLevel_layout).setOnClickListener(onClickListener)

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_like_num_tv).setOnClickListener(onClickListener)

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_collect_num_tv).setOnClickListener(onClickListener)

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_share_num_tv).setOnClickListener(onClickListener)

        itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.user_head_img).setOnClickListener(onClickListener)

        itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_comment_num).setOnClickListener(onClickListener)

        itemView.findViewById<FrameLayout>(AppIds.ViewIds.fl_post_dest).setOnClickListener(onClickListener)

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.tv_post_title).setOnClickListener(onClickListener)

        itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_list_follow).setOnClickListener(onClickListener)

        itemView.findViewById<AnimatedRewardView>(AppIds.ViewIds.arv_video_detail_reward_owner).setOnClickListener(onClickListener)

        return vh
    }

    fun bindHolder(holder: VideoViewHolder2, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Sets the follow flag on every loaded post by the given user, so several rows by the same
     * author stay in step. For example, with curPosition 2 and that user's posts at 0 and 2, both
     * flags change but only row 0 is redrawn.
     */
    fun updateFollowState(curPosition: Int, uId: String, followed: Boolean) {
        for (i in 0 until itemCount) {

            val item = getItem(i)
            // user_id is turned into a string before the comparison because the id arrives as a
            // String.
            if (uId == item.user_id.toString()) {
                item.isFollowed = followed
                // Rebinding the current row would run bind, which makes its loading bar and cover
                // visible again over the playing video, so that row is left for the caller to
                // update.
                if (curPosition != i) {
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Runs the base detach first, then empties the video slot and stops the like animation.
     */
    fun detachHolder(holder: VideoViewHolder2) {
        super.onViewDetachedFromWindow(holder)
        holder.resetVideo()
    }


    /**
     * Looks up views with findViewById on each use rather than caching them, and keeps the last
     * bound post so hidePlaceholder can redraw it.
     */
    class VideoViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var post: Post? = null

        /**
         * Read once when the holder is created; rows compare post.user_id to this value to hide
         * the follow button on the viewer's own posts.
         */
        private val userId = MoeUserDao.getUserIntegerID()

        init {
            // Both flags are set once per holder because the description view is reused for every
            // post it shows.
            itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).setSupportAt(false)
            itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).setSupportSubject(false)

        }

        /**
         * Sets every field from the post. Fields that depend on optional data keep whatever a
         * recycled holder showed before if that data is missing.
         */
        fun bind(post: Post) {
            this.post = post
            // Each bind starts in the loading look, with the loading bar and cover visible, until
            // hidePlaceholder or the caller hides them.
            itemView.findViewById<ProgressBar>(AppIds.ViewIds.loading_bar_item).visibility = View.VISIBLE
            // Only the first video's cover is used; with no video the cover's visibility and image
            // are left unchanged.
            post.videos.firstOrNull()?.let { video ->
                itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).visibility = View.VISIBLE
                itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).loadImage(video.cover_url, video.size)
            }
            // With a null user, the avatar, name and medals are not reset.
            post.user?.let { user ->
                itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.user_head_img).setImageUrlInDp(user.avatar, 45, 45)
                itemView.findViewById<BoldTextView>(AppIds.ViewIds.name_tv).text = "@%s".format(user.nickname)
                itemView.findViewById<MedalsView>(AppIds.ViewIds.medalLevel_layout).showMedals(user.identity)
            }

            // The follow button shows only when the post is not followed and is not by the current
            // user.
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_list_follow).setVisible(!post.isFollowed && post.user_id != userId)
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_like_num_tv).isSelected = post.isLiked
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_collect_num_tv).isSelected = post.isCollected
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_like_num_tv).text = NumberFormatUtils.formatCount(post.like_cnt.toLong())
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_collect_num_tv).text = NumberFormatUtils.formatCount(post.collect_cnt.toLong())
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_share_num_tv).text = NumberFormatUtils.formatCount(post.share_cnt.toLong())

            //按帖子类型在标题前加图标
            val sb = SpannableStringBuilder()
            // create_type 1 and 2 each put a different icon before the title; any other value
            // gives a plain title.
            if (post.create_type == 1) {
                sb.append(createImageSpan(R.drawable.home_classification_ancient_icon)).append(" ")
            } else if (post.create_type == 2) {
                sb.append(createImageSpan(R.drawable.moe_banyun_icon)).append(" ")
            }
            sb.append(PhoneUtils.formatText(post.title))
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.tv_post_title).text = sb

            // Empty or null content hides the description entirely instead of showing a blank
            // line.
            if (TextUtils.isEmpty(post.content)) {
                itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).visibility = View.GONE
            } else {
                itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).setSubjectFrom("form_video_list_activity")
                itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).setDynamicTextNoCache(post.content)

                itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).visibility = View.VISIBLE
            }
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.tv_post_circle).text = post.block_name
            setReplyCount(post.reply_cnt)
            // The reward view is shown and its animation started only for rewarded posts, so a
            // recycled row loses the view when the new post is not rewarded.
            itemView.findViewById<AnimatedRewardView>(AppIds.ViewIds.arv_video_detail_reward_owner).setVisible(post.isRewarded)
            if (post.isRewarded) {
                itemView.findViewById<AnimatedRewardView>(AppIds.ViewIds.arv_video_detail_reward_owner).startReward()
            }
        }

        /**
         * A positive count shows the formatted count with a suffix; zero or a negative count shows
         * fixed prompt text instead.
         */
        fun setReplyCount(replyCount: Int) {
            val tvToChat = itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_comment_num)
            if (replyCount > 0) {
                tvToChat.text = "%s条评论".format(NumberFormatUtils.formatCount(replyCount.toLong()))
            } else {
                tvToChat.text = "说点什么吧~"
            }
        }

        /**
         * The three placeholder characters are fully covered by the drawable span, so the icon is
         * drawn in their place.
         */
        private fun createImageSpan(imgRes: Int): CharSequence {
            val imgSpan = DrawableIconSpan(itemView.context.applicationContext, imgRes)
            val spanStr = SpannableString("img")
            spanStr.setSpan(imgSpan, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spanStr
        }

        /**
         * Removing all children of video_layout detaches any view added by attachVideoView; the
         * cover and loading bar come back so the row looks unloaded again.
         */
        fun resetVideo() {
            itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).visibility = View.VISIBLE
            itemView.findViewById<ProgressBar>(AppIds.ViewIds.loading_bar_item).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(AppIds.ViewIds.video_layout).removeAllViews()
            itemView.findViewById<LottieAnimationView>(AppIds.ViewIds.av_video_like).cancelAnimation()
            itemView.findViewById<LottieAnimationView>(AppIds.ViewIds.av_video_like).visibility = View.GONE
        }

        /**
         * Lets hidePlaceholder undo showPlaceholder only once, and only if it was called.
         */
        private var placeholderShown = false

        /**
         * Hides the cover, loading bar, post info group, follow button, description and reward
         * view, leaving only the row's remaining views.
         */
        fun showPlaceholder() {
            itemView.findViewById<ProgressBar>(AppIds.ViewIds.loading_bar_item).visibility = View.GONE
            itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).visibility = View.GONE
            itemView.findViewById<Group>(AppIds.ViewIds.post_group).visibility = View.GONE
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_list_follow).visibility = View.GONE
            itemView.findViewById<ReplysView>(AppIds.ViewIds.tv_post_desc).visibility = View.GONE
            itemView.findViewById<AnimatedRewardView>(AppIds.ViewIds.arv_video_detail_reward_owner).visibility = View.GONE
            placeholderShown = true
        }

        /**
         * Shows the cover and loading bar without touching the rest of the row.
         */
        fun showLoading() {
            itemView.findViewById<ProgressBar>(AppIds.ViewIds.loading_bar_item).visibility = View.VISIBLE
            itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).visibility = View.VISIBLE
        }

        /**
         * If the placeholder was shown, it restores the post group and rebinds the saved post so
         * the views it hid get their values back.
         */
        fun hidePlaceholder() {
            if (placeholderShown) {
                placeholderShown = false
                itemView.findViewById<Group>(AppIds.ViewIds.post_group).visibility = View.VISIBLE
                post?.let {
                    bind(it)
                }
            }
            // These run after bind, so they override bind's VISIBLE settings and the row ends with
            // the cover and loading bar hidden.
            itemView.findViewById<ProgressBar>(AppIds.ViewIds.loading_bar_item).visibility = View.GONE
            itemView.findViewById<VideoCoverImageView>(AppIds.ViewIds.video_cover).visibility = View.GONE
        }

        /**
         * A view can have only one parent, so it is removed from any current parent before it
         * fills video_layout.
         */
        fun attachVideoView(view: View) {
            (view.parent as? ViewGroup)?.removeView(view)
            itemView.findViewById<FrameLayout>(AppIds.ViewIds.video_layout).addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        /**
         * Liking plays the like animation from the start and hides it when it ends; unliking stops
         * it and hides it at once. Either way the count text and selected state are updated.
         */
        fun setLikeState(liked: Boolean, likeCount: Int) {
            val likeNumTv = itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_like_num_tv)
            val avVideoLike = itemView.findViewById<LottieAnimationView>(AppIds.ViewIds.av_video_like)
            if (liked) {
                avVideoLike.visibility = View.VISIBLE
                avVideoLike.cancelAnimation()
                avVideoLike.playAnimation()
                // A new listener is added on each like, and it removes itself once the animation
                // ends or is cancelled.
                avVideoLike.addAnimatorListener(HideOnAnimationEndListener(avVideoLike))
            } else {
                avVideoLike.cancelAnimation()
                avVideoLike.visibility = View.GONE
            }
            likeNumTv.isSelected = liked
            likeNumTv.text = NumberFormatUtils.formatCount(likeCount.toLong())
        }

        /**
         * Updates only the collect icon state and count, without a full rebind.
         */
        fun setCollectState(collected: Boolean, collectCount: Int) {
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_collect_num_tv).isSelected = collected
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.video_collect_num_tv).text = NumberFormatUtils.formatCount(collectCount.toLong())
        }

        /**
         * Only the button's visibility changes; the post's isFollowed flag is not touched here.
         */
        fun setFollowState(followed: Boolean) {
            itemView.findViewById<TextView>(AppIds.ViewIds.tv_video_list_follow).setVisible(!followed)
        }

        /**
         * Hides the animation view when a run finishes and then removes itself, so listeners do
         * not pile up across likes.
         */
        class HideOnAnimationEndListener(private val view: LottieAnimationView) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The listener is removed before the view is hidden.
                view.removeAnimatorListener(this)
                view.visibility = View.GONE
            }

            /**
             * A cancel counts as an end, so a stopped animation is hidden too.
             */
            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        }
    }
}
