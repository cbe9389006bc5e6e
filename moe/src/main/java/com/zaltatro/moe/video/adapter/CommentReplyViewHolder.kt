/*
 * Binds one reply in a video comment list: its author, time, like state and a nested list of
 * sub-comments. Click listeners are attached once in init and read listener when clicked.
 * bindReply runs on every bind and updates boundReply, which the nested long-click handler reads.
 * The nested adapter is created on the first bind that has sub-comments, and later binds reuse it
 * with new data.
 */
package com.zaltatro.moe.video.adapter

import android.support.annotation.CallSuper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.zaltatro.framework.component.utils.DateUtil
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.common.ext.setTextColorResource
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.common.view.CareView
import com.zaltatro.moe.community.adapter.CmyTwoCommentAdapter
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

/**
 * 视频评论列表中单条评论及其回复区域的 ViewHolder。
 * 负责绑定用户信息、点赞状态及嵌套回复列表，
 * 点击、长按与关注操作通过 [ReplyActionListener] 回调。
 */
open class CommentReplyViewHolder(itemView: View) : CommonViewHolder(itemView) {
    /**
     * Read once when the holder is built and used only to colour the current user's own name.
     */
    private val currentUserId = MoeUserDao.getUserIntegerID()

    /**
     * Kept across rebinds of this recycled holder, so it is created at most once.
     */
    private var replyAdapter: CmyTwoCommentAdapter? = null

    /**
     * The nested long-click listener is created only once, so it reads this field to reach the
     * reply that is currently bound.
     */
    private var boundReply: CmyReplyEntity? = null

    /**
     * Every handler uses a safe call, so clicks do nothing until this is set.
     */
    var listener: ReplyActionListener? = null

    interface ReplyActionListener {

        fun onFollowChanged(uId: String, care: Boolean)


        fun onLikeClick()


        fun onUserClick()


        fun onReplyClick()


        /**
         * reply is the bound top-level reply, and comment is the long-pressed nested item taken
         * from that item view's tag.
         */
        fun onCommentLongClick(reply: CmyReplyEntity, comment: CmyCommentEntity)
    }

    /**
     * Click handlers are attached once and read listener when clicked, so setting listener takes effect
     * without rebinding.
     */
    init {
        // One listener serves all three views and dispatches on the view id.
        val onclickListener =
            View.OnClickListener { v ->
                when (v.id) {
                    R.id.is_parse_icon -> listener?.onLikeClick()
                    R.id.user_icon, R.id.user_name_tv -> listener?.onUserClick()
                }
            }
        getView<View>(R.id.user_icon).setOnClickListener(onclickListener)
        getView<View>(R.id.user_name_tv).setOnClickListener(onclickListener)
        getView<View>(R.id.is_parse_icon).setOnClickListener(onclickListener)
        (getView<View>(R.id.tv_follow) as CareView).setCareCallback(object : CareView.CareCallback {
            override fun onFollowChanged(uId: String, care: Boolean) {
                listener?.onFollowChanged(uId, care)
            }
        })
    }

    /**
     * Subclasses that override this must call super so that boundReply and the shared views are
     * updated.
     */
    @CallSuper
    open fun bindReply(reply: CmyReplyEntity) {
        boundReply = reply
        (getView<View>(R.id.tv_follow) as CareView).bind(reply.getUser(), reply.isFollowed())
        val timeText = getTextView(R.id.time_tv)
        // create_time is in seconds, so multiplying by 1000 gives milliseconds; for example, 1700
        // becomes 1700000.
        timeText.setText(DateUtil.twoDateDistance(getContext(), reply.getCreate_time() * 1000, System.currentTimeMillis()))

        val user = reply.getUser()
        if (user != null) {
            val userIcon = getView<View>(R.id.user_icon) as FrescoDraweeView
            userIcon.setImageUrlInDp(user.getAvatar(), 40, 40)
            UserBadgeUtils.setUserVerifiedIcon(reply.getUser(), getImageView(R.id.user_v))

            val userName = getTextView(R.id.user_name_tv)
            userName.setText(reply.getUser().getNickname())
            val colorResId = if (currentUserId == reply.getUser_id())
                R.color.b_color_comment_reply_username
            else
                R.color.b_color_t3
            getTextView(R.id.user_name_tv).setTextColorResource(colorResId)
        } else {
            // Without a user, the avatar, nickname and verified icon are reset here.
            (getView<View>(R.id.user_icon) as FrescoDraweeView).setImageURI("", null)
            getTextView(R.id.user_name_tv).setText("")
            getImageView(R.id.user_v).setVisibility(View.GONE)
        }

        // The author marker shows when the reply's author is also the post's author.
        getView<View>(R.id.louzhu_iv).setVisible(reply.getPost_user_id() == reply.getUser_id())

        val medalLayout = getView<View>(R.id.medalLevel_layout) as LinearLayout
        // Cleared first because the holder is reused, and the icons of an earlier reply would
        // otherwise pile up.
        medalLayout.removeAllViews()
        val moeUserEntity = reply.getUser()
        val identityList = moeUserEntity?.getIdentity()
        UserBadgeUtils.addIdentityIcons(medalLayout, identityList)
        // The layout is hidden when no icons were added, which also covers a null user.
        medalLayout.setVisible(medalLayout.getChildCount() > 0)

        val likeNumView = getTextView(R.id.parse_num_tv)
        val isLiked = reply.isLiked()
        // A count of zero or less uses INVISIBLE, which keeps the view's space.
        if (reply.getLike_cnt() > 0) {
            likeNumView.setText(reply.getLike_cnt().toString())
            likeNumView.setSelected(isLiked)
            likeNumView.setVisibility(View.VISIBLE)
        } else {
            likeNumView.setVisibility(View.INVISIBLE)
        }
        // The icon's selected state is set even when the count is hidden.
        getView<View>(R.id.is_parse_icon).setSelected(isLiked)

        val replyList = getView<View>(R.id.reply_list) as RecyclerView
        val replyItems = reply.getComment()
        // A null or empty list hides the nested view with GONE.
        if (!replyItems.isNullOrEmpty()) {
            replyList.setVisibility(View.VISIBLE)
            if (replyAdapter == null) {
                val newReplyAdapter = CmyTwoCommentAdapter(object : FilePathProvider {
                    override fun getSourcePath(): String = "unknown"

                    override fun getOtherName(): String = "unknown"
                }, reply.getComment(), reply.getComment_cnt())
                newReplyAdapter.setItemClickListener(View.OnClickListener { listener?.onReplyClick() })
                newReplyAdapter.setItemLongClickListener(View.OnLongClickListener { v ->
                    boundReply?.let { listener?.onCommentLongClick(it, v.tag as CmyCommentEntity) }
                    true
                })
                newReplyAdapter.setReplyColor(R.color.b_color_t4)
                replyAdapter = newReplyAdapter
                replyList.setLayoutManager(LinearLayoutManager(getContext()))
                replyList.setAdapter(newReplyAdapter)
            }
            // Runs on the first bind and on later binds alike, replacing the list and count and
            // redrawing the whole nested list.
            replyAdapter?.run {
                setDataList(reply.getComment())
                setCommentCount(reply.getComment_cnt())
                notifyDataSetChanged()
            }
        } else {
            replyList.setVisibility(View.GONE)
        }
    }
}
