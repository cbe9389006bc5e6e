/*
 * Builds a mixed feed list from a data list of typed items plus an optional header row kept
 * outside that list. Each adapter position maps to a view type (100–103 for the header and section
 * rows, the post's own view type for posts) and then to a holder. Clicks from the holders go to an
 * ItemActionListener that can be swapped at any time. Follow changes and post updates are written
 * straight into the shared entities, and only the affected rows are notified. Because the header
 * takes position 0 when present, every data-list write goes through adjustPosition.
 */
package com.zaltatro.moe.district.adapter

import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.adapter.ArticlePostViewHolder
import com.zaltatro.moe.community.adapter.BasePostVH
import com.zaltatro.moe.community.adapter.TapePostVH
import com.zaltatro.moe.community.adapter.TextPostVH
import com.zaltatro.moe.community.adapter.UnKnowPostVH
import com.zaltatro.moe.community.adapter.VideoPostVH
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.district.entity.CirclesFeedEntity
import com.zaltatro.moe.district.entity.HeaderFeedEntity
import com.zaltatro.moe.district.entity.HotCirclesFeedEntity
import com.zaltatro.moe.district.entity.HotPostEntity
import com.zaltatro.moe.district.entity.HotPostsFeedEntity
import com.zaltatro.moe.district.entity.InterestedPeopleFeedEntity
import com.zaltatro.moe.district.entity.PostFeedEntity
import com.zaltatro.moe.district.entity.RecentCirclesFeedEntity
import com.zaltatro.moe.district.entity.TypedItem
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.user.MoeUserEntity
import com.pixiv.dfghsa.R

class DistrictFeedAdapter(
        data: MutableList<TypedItem>?,
        private val lifecycle: Lifecycle,
        private val hasSourcePath: FilePathProvider
) : BaseRecyclerAdapter<TypedItem, RecyclerView.ViewHolder>(data) {

    /**
     * One recycled-view pool per section view type, created on first use, so every section holder
     * of the same type gets the same pool instance.
     */
    private val viewPools = SparseArray<RecyclerView.RecycledViewPool>(5)
    private var header: HeaderFeedEntity? = null
    private var listener: ItemActionListener? = null

    /**
     * Shared by every post holder. When a holder reports a post update, that post is taken out of
     * the feed. When it reports a follow change, the new state is applied to every row showing
     * that user.
     */
    private val postListener = object : BasePostVH.VhCallback {
        override fun onPostUpdated(post: Post) {
            removePost(post)
        }

        override fun onCareChanged(uId: String, care: Boolean) {
            updateUserFollow(uId, care)
        }
    }
    /**
     * Starts as the constructor's provider and is passed to each post holder when it is created.
     */
    private var currentSourcePath: FilePathProvider = hasSourcePath

    private fun getViewPool(viewType: Int): RecyclerView.RecycledViewPool {
        var viewPool: RecyclerView.RecycledViewPool? = viewPools.get(viewType)
        if (viewPool == null) {
            viewPool = RecyclerView.RecycledViewPool()
            viewPools.put(viewType, viewPool)

        }
        return viewPool
    }

    fun hasHeader() = header != null

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    /**
     * Scans every row, header included, but acts only on circle-section rows. Within a row it
     * stops at the first circle with a matching id, and it notifies that row only if the flag
     * actually changes. Later rows are still scanned, so one circle shown in both the hot and
     * recent sections is updated in both.
     */
    fun updateCircleFollow(circleId: String, followed: Boolean) {
        val size = itemCount
        for (i in 0 until size) {
            val feed = getItem(i)
            if (feed is CirclesFeedEntity) {
                feed.data?.let { circles ->
                    if (circles.isNotEmpty()) {
                        for (circle in circles) {
                            if (circleId == circle.id) {
                                if (circle.isFollowed != followed) {
                                    circle.isFollowed = followed
                                    notifyItemChanged(i)
                                }
                                break
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Compares ids as strings, so numeric user ids are matched by their text. A row is rebound
     * only when its follow flag changes, and each people section stops at its first matching user.
     */
    fun updateUserFollow(uId: String, followed: Boolean) {
        val size = itemCount
        for (i in 0 until size) {
            val feed = getItem(i)
            if (feed is PostFeedEntity) {
                val post = feed.data ?: return
                if (post.user_id.toString() == uId) {
                    if (post.isFollowed != followed) {
                        post.isFollowed = followed
                        notifyItemChanged(i)
                    }
                }
            } else if (feed is InterestedPeopleFeedEntity) {
                feed.data?.let { users ->
                    if (users.isNotEmpty()) {
                        for (u in users) {
                            if (u.user_id.toString() == uId) {
                                if (u.isFollowed != followed) {
                                    u.isFollowed = followed
                                    notifyItemChanged(i)
                                }
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop index is an adapter position, while the removal needs a data index. With a header,
     * a post at adapter position 3 is data index 2, and the change is announced at position 3.
     * Only the first post with the same post_id is removed.
     */
    fun removePost(targetPost: Post) {
        val size = itemCount
        for (i in 0 until size) {
            val feed = getItem(i)
            if (feed is PostFeedEntity) {
                val post = feed.data ?: return
                if (post.post_id == targetPost.post_id) {
                    val pos = adjustPosition(i)
                    data.removeAt(pos)
                    notifyItemRemoved(i)
                    break
                }
            }
        }
    }

    /**
     * Swaps in a fresh feed entity that wraps the given post, so the row rebinds with the new
     * object rather than a mutated one.
     */
    fun replacePost(targetPost: Post) {
        val size = itemCount
        for (i in 0 until size) {
            val feed = getItem(i)
            if (feed is PostFeedEntity) {
                val post = feed.data ?: return
                if (post.post_id == targetPost.post_id) {
                    val pos = adjustPosition(i)
                    data[pos] = PostFeedEntity(targetPost)
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Compared with equals, so setting an equal header does nothing. The first header is announced
     * as an insert, which shifts every existing row down by one; later headers only rebind row 0.
     * Nothing here clears the header.
     */
    fun setHeader(entity: HeaderFeedEntity) {
        if (entity != header) {
            val hadHeader = hasHeader()
            header = entity
            if (hadHeader) notifyItemChanged(0) else notifyItemInserted(0)
        }

    }


    /**
     * Dispatches on the holder's class and checks the item's type again, so a holder paired with
     * an item of another kind is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is RecommendedCircleHeaderViewHolder -> {
                if (item is HeaderFeedEntity) {
                    holder.bindHeader(item)
                }
            }
            is HotPostSectionViewHolder -> {
                if (item is HotPostsFeedEntity) {
                    holder.setPosts(item.data)
                }
            }
            is PlateSectionViewHolder -> {
                if (item is CirclesFeedEntity) {
                    holder.bind(item.getIcon(), item.getTitle(), item.data)
                }
            }
            is InterestedPeopleSectionViewHolder -> {
                if (item is InterestedPeopleFeedEntity) {
                    holder.bindUsers(item.data)
                }
            }
            is BasePostVH -> {
                if (item is PostFeedEntity) {
                    holder.bind(item.data, position)
                }
            }
        }
    }

    // 1-5: post types from Post.viewType; 100-103: header and feed sections
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // The header holder observes the lifecycle passed to the constructor.
            100 -> {
                val headerView = inflater.inflate(R.layout.item_recommended_circle_header, parent, false)
                val vh = RecommendedCircleHeaderViewHolder(headerView)
                lifecycle.addObserver(vh)
                vh.setOnTopicClickListener {
                    // The listener is read at click time, so a listener set after the holders
                    // exist still gets the events.
                    listener?.onTopicClick(it)
                }
                return vh
            }
            101 -> {
                val rootView = inflater.inflate(R.layout.item_recommended_circle_hot_post_list, parent, false)
                val viewPool = getViewPool(viewType)
                val vh = HotPostSectionViewHolder(rootView, viewPool)
                vh.setClickListener {
                    listener?.onHotPostClick(it)
                }
                return vh
            }
            102 -> {
                val rootView = inflater.inflate(R.layout.item_recommended_circle_list, parent, false)
                val viewPool = getViewPool(viewType)
                val vh = PlateSectionViewHolder(rootView, viewPool)
                vh.setClickListener {
                    listener?.onCircleClick(it)
                }
                vh.setAdapterListener {
                    // The listener receives a callback, and calling it redraws the circle inside
                    // this holder once the follow request is done.
                    listener?.onCircleFollowClick(it) {
                        vh.updateCircle(it)
                    }
                }
                return vh
            }
            103 -> {
                val rootView = inflater.inflate(R.layout.item_recommended_circle_interested_people_list, parent, false)
                val viewPool = getViewPool(viewType)
                val vh = InterestedPeopleSectionViewHolder(rootView, viewPool)
                vh.setFollowListener {
                    listener?.onUserFollowClick(it) {
                        vh.updateUser(it)
                    }
                }
                vh.setClickListener {
                    listener?.onUserClick(it)
                }
                return vh
            }
            // Only the article holder gets the callback through a setter; the other post holders
            // take it in their constructors. All of them have their divider removed.
            Post.VIEW_TYPE_ARTICLE -> {
                val view = inflater.inflate(R.layout.item_article_post, parent, false)
                val vh = ArticlePostViewHolder(view, currentSourcePath)
                vh.setVhCallback(postListener)
                vh.removeDivider()
                return vh
            }
            Post.VIEW_TYPE_VIDEO -> {
                val view = inflater.inflate(R.layout.item_community_post_video, parent, false)
                val vh = VideoPostVH(view, postListener, null, currentSourcePath)
                vh.removeDivider()
                return vh
            }
            Post.VIEW_TYPE_TAPE -> {
                val view = inflater.inflate(R.layout.item_community_post_tape, parent, false)
                val vh = TapePostVH(view, postListener, null, currentSourcePath)
                vh.removeDivider()
                return vh
            }
            Post.VIEW_TYPE_TEXT -> {
                val view = inflater.inflate(R.layout.item_community_post_text, parent, false)
                val vh = TextPostVH(view, postListener, null, currentSourcePath)
                vh.removeDivider()
                return vh
            }
        }
        // Reached for view type 104 (a post row with no post data) and for any type not matched
        // above. It reuses the text-post layout.
        val vh = UnKnowPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false),
                postListener, null, currentSourcePath)
        vh.removeDivider()
        return vh
    }

    // position in the data list, skipping the header
    private fun adjustPosition(position: Int): Int {
        // An empty list with a header maps position 0 to -1, so callers must not pass the header
        // position.
        return if (hasHeader()) {
            position - 1
        } else {
            position
        }
    }

    /**
     * A header adds one row, so 3 data items with a header give 4.
     */
    override fun getItemCount(): Int {
        var res = super.getItemCount()
        if (hasHeader()) {
            res++
        }
        return res
    }

    /**
     * The header is returned only at position 0. Every other position is shifted back by one when
     * a header exists, so getItem(1) returns data item 0.
     */
    override fun getItem(position: Int): TypedItem {
        val showHeader = hasHeader()
        return if (showHeader && position == 0) {
            header!!
        } else {
            super.getItem(if (showHeader) position - 1 else position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasHeader() && position == 0) {
            100
        } else {
            when (val item = getItem(position)) {
                is PostFeedEntity -> {
                    // A post row takes the post's own view type, which createViewHolder matches to
                    // a post layout.
                    item.data?.viewType ?: 104
                }
                is HotPostsFeedEntity -> {
                    101
                }
                is HotCirclesFeedEntity,
                is RecentCirclesFeedEntity -> {
                    102
                }
                is InterestedPeopleFeedEntity -> {
                    103
                }
                else -> super.getItemViewType(position)
            }
        }
    }

    /**
     * Pauses the header holder while it is off screen, in addition to the lifecycle it observes.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is RecommendedCircleHeaderViewHolder -> {
                holder.onPause()
            }
        }
    }

    /**
     * Resumes the header holder each time it scrolls back into view.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is RecommendedCircleHeaderViewHolder -> {
                holder.onResume()
            }
        }
    }

    /**
     * Implemented by the host. The two follow methods receive a callback that the host should call
     * once the follow state has changed, so the section holder can redraw that circle or user.
     */
    interface ItemActionListener {
        fun onTopicClick(topic: SubjectEntity)
        fun onHotPostClick(hotPost: HotPostEntity)
        fun onCircleClick(circle: Plate)
        fun onCircleFollowClick(circle: Plate, callback: () -> Unit)
        fun onUserFollowClick(user: MoeUserEntity, callback: () -> Unit)
        fun onUserClick(user: MoeUserEntity)
    }
}
