/*
 * Lists a post's replies in a RecyclerView and routes user actions either to a CommentItemListener
 * or to services directly. getItemViewType reduces each reply to 1 or 2, and createReplyViewHolder
 * maps 1 to the word layout and any other value to UnsupportedCommentViewHolder. Each new holder
 * gets its listeners once, in bindItemListeners. Those listeners look up the reply from the
 * holder's layoutPosition at click time, so they stay correct as holders are recycled. Like,
 * follow, profile and reply-detail actions are handled here. Item click, long press and comment
 * long press go to listener.
 */
package com.zaltatro.moe.video.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.community.logic.ReplyLikeManager
import com.zaltatro.moe.me.ui.MoeVisitorActivity
import com.pixiv.dfghsa.R

/**
 * 视频详情页评论列表适配器
 * viewType 为 100（纯文字）时使用文字布局，其余类型按不支持显示处理
 */
class VideoDetailCommentAdapter(data: List<CmyReplyEntity>?) : BaseRecyclerAdapter<Any, CommonViewHolder>(data) {

    private val simpleName = javaClass.simpleName

    /**
     * 评论列表点击事件监听器
     */
    interface CommentItemListener {
        /**
         * 回复条目点击
         */
        fun onItemClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity)

        /**
         * 回复条目长按
         */
        fun onItemLongClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity)

        /**
         * 回复下的评论被操作
         */
        fun onCommentClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity, comment: CmyCommentEntity)
    }

    /**
     * When this is null, taps and long presses do nothing, but the long press is still consumed
     * because its handler returns true.
     */
    var listener: CommentItemListener? = null

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): CommonViewHolder {
        return createReplyViewHolder(inflater, group, viewType)
    }

    /**
     * The cast holds because both factory paths return a CommentReplyViewHolder subclass.
     */
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindViewHolder(holder as CommentReplyViewHolder, position)
    }

    protected fun createReplyViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommentReplyViewHolder {
        return when (viewType) {
            1 -> createWordViewHolder(inflater, parent)
            else -> createUnsupportedViewHolder(inflater, parent)
        }
    }

    /**
     * Runs once per holder at creation, not on each bind, so no per-bind state may be captured
     * here.
     */
    private fun bindItemListeners(vh: CommentReplyViewHolder) {
        val itemView = vh.itemView
        itemView.setOnClickListener {
            listener?.onItemClick(vh, getItem(vh.layoutPosition) as CmyReplyEntity)
        }
        itemView.setOnLongClickListener {
            listener?.onItemLongClick(vh, getItem(vh.layoutPosition) as CmyReplyEntity)
            true
        }
        vh.listener = object : CommentReplyViewHolder.ReplyActionListener {
            override fun onUserClick() {
                val reply = getItem(vh.layoutPosition) as CmyReplyEntity
                MoeVisitorActivity.startActivity(vh.getContext(), reply.user_id.toString(), null)
            }

            // Toggles based on the reply's current isLiked. On success it updates the captured
            // reply and redraws its row. On failure it only shows the message, leaving the like
            // state as it was.
            override fun onLikeClick() {
                val reply = getItem(vh.layoutPosition) as CmyReplyEntity
                if (reply.isLiked) {
                    ReplyLikeManager.getInstance().unlike(reply, simpleName, object : ReplyLikeManager.ReplyLikeCallback {
                        override fun onSuccess(cmyReplyEntity: CmyReplyEntity?) {
                            reply.setLikedAndCount(false)
                            notifyReplyChanged(reply)
                        }

                        override fun onFailure(cmyReplyEntity: CmyReplyEntity?, errMsg: String?) {
                            ToastUtils.show(itemView.context, errMsg)
                        }
                    })
                } else {
                    ReplyLikeManager.getInstance().like(reply, simpleName, object : ReplyLikeManager.ReplyLikeCallback {
                        override fun onSuccess(cmyReplyEntity: CmyReplyEntity?) {
                            reply.setLikedAndCount(true)
                            notifyReplyChanged(reply)
                        }

                        override fun onFailure(cmyReplyEntity: CmyReplyEntity?, errMsg: String?) {
                            ToastUtils.show(itemView.context, errMsg)
                        }
                    })
                }
            }

            // Every reply by that user is updated, comparing ids as strings, and the whole list is
            // redrawn, since one author can own several rows. The changed flag returned by
            // applyFollowState is not used.
            override fun onFollowChanged(userId: String, followed: Boolean) {
                applyFollowState(userId, followed, this@VideoDetailCommentAdapter.data as List<CmyReplyEntity>?)
                this@VideoDetailCommentAdapter.notifyDataSetChanged()
            }

            override fun onReplyClick() {
                val reply = getItem(vh.layoutPosition) as CmyReplyEntity
                // The title is the reply's level followed by 楼, so level 3 gives "3楼".
                Navigator.openCommentDetailFromReply(itemView.context, reply.reply_id,
                        String.format("%s楼", reply.level), reply, 0)
            }

            override fun onCommentLongClick(reply: CmyReplyEntity, comment: CmyCommentEntity) {
                listener?.onCommentClick(vh, reply, comment)
            }
        }
    }

    /**
     * Returns true only if at least one reply's isFollowed value actually changed. A null or empty
     * list returns false.
     */
    private fun applyFollowState(uId: String, isFollowed: Boolean, replies: List<CmyReplyEntity>?): Boolean {
        if (replies != null && !replies.isEmpty()) {
            var changed = false
            for (reply in replies) {
                if (reply.user_id.toString() == uId) {
                    if (reply.isFollowed != isFollowed) {
                        reply.isFollowed = isFollowed
                        changed = true
                    }
                }
            }
            return changed
        }
        return false
    }

    /**
     * Matches by reference, so only the very same entity object counts. If that reply left the
     * list before the callback, no row is refreshed.
     */
    private fun notifyReplyChanged(reply: CmyReplyEntity) {
        for (i in 0 until itemCount) {
            if (getItem(i) === reply) {
                notifyItemChanged(i)
                return
            }
        }
    }

    private fun createWordViewHolder(inflater: LayoutInflater, parent: ViewGroup?): CommentReplyViewHolder {
        val view = inflater.inflate(R.layout.item_video_detail_comment_word, parent, false)
        val vh = ReplyViewHolder(view)
        bindItemListeners(vh)
        return vh
    }

    private fun createUnsupportedViewHolder(inflater: LayoutInflater, parent: ViewGroup?): CommentReplyViewHolder {
        val view = inflater.inflate(R.layout.item_video_detail_comment_unsupported, parent, false)
        val vh = UnsupportedCommentViewHolder(view)
        bindItemListeners(vh)
        return vh
    }

    fun bindViewHolder(holder: CommentReplyViewHolder, position: Int) {
        val reply = getItem(position) as CmyReplyEntity
        holder.bindReply(reply)
    }

    /**
     * A TYPE_COMMENT_WORD reply gives 1 and the word layout. TYPE_COMMENT_PICS, or any other type,
     * gives 2 and the unsupported layout.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = getItem(position) as CmyReplyEntity
        return if (entity.viewType == CmyReplyEntity.TYPE_COMMENT_WORD) 1 else 2
    }
}
