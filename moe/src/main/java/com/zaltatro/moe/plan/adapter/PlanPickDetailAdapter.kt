/*
 * Shows one plan pick in a single list: a post header, an optional row of recommended plans, then
 * hot and regular comment sections, each with a title row. The data comes in through
 * setDetailEntity and the comment lists held by CommBaseAdapter. getItemCount, getItemViewType and
 * bindViewHolder walk the same section order, subtracting each section's size from the position,
 * so the three must change together. For example, with recommendations, 2 hot replies, 3 body
 * comments, and leading and trailing counts of 1, the rows are: 0 post, 1 strip, 2 title, 3–4 hot,
 * 5 title, 6–8 body, which makes 9 in all.
 */
package com.zaltatro.moe.plan.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.adapter.BaseOneCommentVH
import com.zaltatro.moe.community.adapter.CommBaseAdapter
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.entity.PlanPickDetailEntity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R

class PlanPickDetailAdapter(sourcePath : FilePathProvider, dataList: ArrayList<CmyReplyEntity>)
    : CommBaseAdapter(sourcePath, dataList) {
    /**
     * View type for the recommendation strip, kept apart from the types 1, 4, 5 and 6 that this
     * adapter also returns.
     */
    private val recViewType = 125
    private var detailEntity: PlanPickDetailEntity? = null
    /**
     * Holds the most recently created post holder, so that getTotalCommentCount can read its
     * position.
     */
    private var postVh: PlanPickDetailPostVH? = null
    private var recPickList: List<PlanEntity>? = null
    private var listener: PlanVoteListener? = null

    init {
        // Sets the current user at construction, because resolveRole compares authors against it.
        setCurrentUser(MoeUserDao.getMoeUserEntity())
    }

    /**
     * Call this before the post holder is created, because the listener is only handed to PostVH
     * inside createItemViewHolder.
     */
    fun setListener(l: PlanVoteListener?) {
        listener = l

    }

    /**
     * A null value clears the detail, which makes getItemCount return 0, but it leaves the
     * recommendation list and reply count as they were.
     */
    fun setDetailEntity(value: PlanPickDetailEntity?) {
        this.detailEntity = value

        detailEntity?.let {
            recPickList = it.rec
            setReplyCount(it.commObj?.reply_cnt ?: 0)
        }
    }

    fun getTotalCommentCount(): Int {
        // Returns the post row's vertical offset in its parent, truncated to an int, or 0 before
        // the post holder has been created.
        return postVh?.itemView?.y?.toInt() ?: 0
    }

    /**
     * Action codes 0, 1 and 2 are each tracked with the plan id and their own label, and any other
     * code is ignored.
     */
    override fun handleCommentEvent(action: Int) {
        when (action) {
            0 -> EventTracker.trackClick20037("${detailEntity?.id}", "取消点赞", "")
            1 -> EventTracker.trackClick20037("${detailEntity?.id}", "点赞", "")
            2 -> EventTracker.trackClick20037("${detailEntity?.id}", "回复评论", "")
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        var resultVh: TempletBaseVH<*>
        when (viewType) {
            recViewType -> {
                val view = inflate2(parent, R.layout.item_plan_detail_rec, false)

                initItemView(view)

                resultVh = PlanPickDetailRecVH(view, this)
            }
            1 -> {
                val view = inflate2(parent, R.layout.item_plan_vote_detail, false)

                // The holder is stored in postVh as well as returned, so a later post holder
                // replaces the stored one.
                postVh = PlanPickDetailPostVH(view, this).apply {
                    setListener(listener)

                }

                resultVh = postVh as PlanPickDetailPostVH
            }
            else -> resultVh = super.createItemViewHolder(parent, viewType)
        }

        return resultVh
    }

    private fun getPostSlotCount(): Int {
        return 1
    }

    // One row for the recommendation strip, only when there are recommendations
    private fun getRecPickCount(): Int {
        val list = recPickList
        return if (list == null || list.isEmpty()) 0 else 1
    }

    fun getPostCount(): Int {
        return getPostSlotCount()
    }

    override fun bindViewHolder(holder: TempletBaseVH<*>, position: Int) {
        var pos = position
        val postCount = getPostSlotCount()

        // Each branch binds using the original adapter position, and the reduced pos is used only
        // to index into a list.
        if (pos < postCount) {
            val detailEntity = detailEntity
            if (holder is PlanPickDetailPostVH && detailEntity != null) {
                holder.bind(detailEntity, position)
            }
            return
        }
        pos -= postCount

        val fanGroupCount = getRecPickCount()
        if (pos >= fanGroupCount) {
            pos -= fanGroupCount
        } else {


            if (holder is PlanPickDetailRecVH && recPickList != null) {
                // The strip takes the whole recommendation list, not a single entry.
                holder.bind(recPickList, position)
            }

            return
        }

        val hotReplies = hotReplies
        val hotCommentSize = if (hotReplies == null) 0 else hotReplies.size
        if (hotCommentSize > 0) {
            val leadingCount = getLeadingCount()
            if (pos >= leadingCount) {
                pos -= leadingCount
            } else {
                if (holder is CommBaseAdapter.TitleVH) {
                    holder.onBindItem(position)
                }
                return
            }
            if (pos < hotCommentSize) {
                var commentHolder: BaseOneCommentVH? = holder as? BaseOneCommentVH
                commentHolder?.bind(hotReplies?.get(pos), position)
                return
            }
            pos -= hotCommentSize
        }
        val list = (dataList as ArrayList<CmyReplyEntity>)
        val bodyCommentSize = if (list == null) 0 else list.size
        if (bodyCommentSize > 0) {
            val tailingCount = getTrailingCount()
            if (pos >= tailingCount) {
                pos -= tailingCount
            } else {
                if (holder is CommBaseAdapter.TitleVH) {
                    holder.onBindItem(position)
                }
                return
            }
            if (pos < bodyCommentSize) {
                var commentHolder: BaseOneCommentVH? = holder as? BaseOneCommentVH
                commentHolder?.bind(list?.get(pos), position)
                return
            }
            val diff = pos - bodyCommentSize
        }
        // This is the placeholder row that getItemCount adds when there are no comment rows and
        // the sort mode is 2.
        if (position == (postCount + fanGroupCount) && commentSortMode == 2
                && holder is CommBaseAdapter.NoCommentVH) {
            holder.onBindItem(position)
        }
    }

    override fun getItemCount(): Int {
        // With no detail there are no rows at all, not even the post header.
        if (detailEntity == null) {
            return 0
        }

        var resultCount = 0


        val postCount = getPostSlotCount()
        resultCount += postCount

        val recPickCount = getRecPickCount()
        resultCount += recPickCount

        val hotReplies = hotReplies
        val hotCommentSize = if (hotReplies == null) 0 else hotReplies.size
        if (hotCommentSize > 0) {
            resultCount += getLeadingCount() + hotCommentSize
        }

        val list = (dataList as ArrayList<CmyReplyEntity>)
        val bodyCommentSize = if (list == null) 0 else list.size
        if (bodyCommentSize > 0) {
            resultCount += getTrailingCount() + bodyCommentSize
        }

        // Adds one empty placeholder row when there are only the post and strip rows and the sort
        // mode is 2.
        if (resultCount == postCount + recPickCount && commentSortMode == 2) {
            resultCount++
        }
        return resultCount
    }

    /**
     * Returns 3 when the current user owns the plan. Returns 2 when they wrote the reply (checked
     * only when no comment is given) or the comment. Otherwise, including when there is no current
     * user, it returns 1.
     */
    override fun resolveRole(sourceReply: CmyReplyEntity?, sourceComment: CmyCommentEntity?): Int {
        val user = this.currentUser
        if (user != null) {
            if (TextUtils.equals(detailEntity?.userId, user.userId)) {
                return 3
            }
            sourceReply?.let {
                if (sourceComment == null) {
                    if (it.user_id == user.getUserId_int()) {
                        return 2
                    }
                }
            }
            sourceComment?.let {
                if (it.from_user_id == user.getUserId_int()) {
                    return 2
                }
            }
        }
        return 1
    }

    override fun initItemView(itemView: View?) {
        itemView?.setBackgroundColor(itemView.context.resources.getColor(R.color.b_color_c4))
    }

    override fun getItemViewType(position: Int): Int {
        var pos = position

        val postCount = getPostSlotCount()
        if (pos < postCount) {
            return 1
        }
        pos -= postCount

        val fanGroupCount = getRecPickCount()
        if (pos >= fanGroupCount) {
            pos -= fanGroupCount
        } else {
            return recViewType
        }

        val hotComments = hotReplies
        val hotCommentSize = if (hotComments == null) 0 else hotComments.size
        if (hotCommentSize > 0) {
            val leadingCount = getLeadingCount()
            if (pos >= leadingCount) {
                pos -= leadingCount
            } else {
                // Title row that comes before the hot replies.
                return 6
            }
            if (pos < hotCommentSize) {
                return hotReplies[pos].getViewType()
            }
            pos -= hotCommentSize
        }

        val comments = (dataList as ArrayList<CmyReplyEntity>)
        val bodyCommentSize = if (comments == null) 0 else comments.size
        if (bodyCommentSize > 0) {
            val diff = getTrailingCount()
            if (pos >= diff) {
                pos -= diff
            } else {
                // Title row that comes before the body comments.
                return 5
            }
            if (pos < bodyCommentSize) {
                return (dataList as ArrayList<CmyReplyEntity>)[pos].getViewType()
            }
            pos -= bodyCommentSize
        }

        if (position == (postCount + fanGroupCount) && commentSortMode == 2) {
            return 4
        }

        // Only reached when the position lies past every section.
        return super.getItemViewType(position)
    }

    /**
     * True only when the placeholder is the last row: the total equals post plus strip plus one,
     * and the sort mode is 2. A total of 1 or less returns false.
     */
    fun hasNoCommentItem(): Boolean {
        val totalCount = itemCount
        if (totalCount <= getPostSlotCount()) {
            return false
        }

        return (getPostSlotCount() + getRecPickCount()) == (totalCount - 1) && commentSortMode == 2
    }
}
