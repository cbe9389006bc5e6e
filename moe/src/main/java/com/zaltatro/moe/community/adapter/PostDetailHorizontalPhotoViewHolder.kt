/*
 * Shows a post's images in a horizontal RecyclerView that snaps one page at a time, with a dot
 * indicator, an "n/total" text and a floating music player. The constructor registers the music
 * view as an observer of the given lifecycle. onBindItem does work only when a different Post
 * instance arrives. bindImages builds the adapter, layout manager, snap helper and scroll listener
 * once, then only swaps data on later binds. A photo tap goes through PhotoItemClickListener to
 * the callback from setListener, which receives the adapter's data copy and the tapped index.
 */
package com.zaltatro.moe.community.adapter

import android.arch.lifecycle.Lifecycle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.R
import com.zaltatro.moe.activity.choiceimage.widget.MusicPlayView
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.CircleIndicator

class PostDetailHorizontalPhotoViewHolder(itemView: View, lifecycle: Lifecycle) : TempletBaseVH<Post>(itemView) {

    private var photoAdapter: PostDetailPhotoAdapter? = null
    private var listener: ((photos: List<PostImage>, index: Int) -> Unit)? = null
    /**
     * Last bound post, compared by reference so that binding the same instance again does nothing.
     */
    private var currentPost: Post? = null

    init {
        // Registered once per holder, so the music view follows the lifecycle passed to this
        // holder, not any single bound post.
        lifecycle.addObserver(itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout))
    }

    /**
     * PhotoItemClickListener reads this field when a tap happens, so a later call here also covers
     * adapters created earlier; null means taps are ignored.
     */
    fun setListener(listener: ((photos: List<PostImage>, index: Int) -> Unit)?) {
        this.listener = listener
    }

    override fun findViews(itemView: View) {

    }

    override fun bindListeners() {
        itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout).setOnClickListener { v ->
            val currentPost = data
            // Playback toggles only when isRecyclePostTips returns false for the bound post.
            if (!currentPost.isRecyclePostTips(v.context)) {
                itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout).togglePlay()
            }
        }
    }

    override fun onBindItem(position: Int) {
        val currentPost = data
        // Identity check: if the same Post object was changed in place and bound again, the view
        // is not refreshed.
        if (currentPost != null && this.currentPost !== currentPost) {
            this.currentPost = currentPost
            bindImages(currentPost)
            // 音乐
            val musics = currentPost.musics
            // With no music the player is hidden. Otherwise it is shown, but only non-recycle
            // posts bind it, using just the first track.
            if (musics.isNullOrEmpty()) {
                itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout).visibility = View.GONE
            } else {
                itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout).visibility = View.VISIBLE
                if (!currentPost.isRecyclePost) {
                    val music = musics.first()
                    itemView.findViewById<MusicPlayView>(R.id.music_select_float_layout).bind(
                        music,
                        currentPost.user_id == MoeUserDao.getUserIntegerID(),
                        true
                    )
                }
            }
        }
    }

    private fun bindImages(post: Post) {
        val photos = post.getImages()
        // A null or empty photo list leaves the previous images and indicator state as they were.
        if (!photos.isNullOrEmpty()) {
            val photoCount = photos.size
            // The dot and text indicators appear only with two or more photos.
            val hasIndicator = photoCount > 1

            // Adapter, layout manager, snap helper and scroll listener are created only on the
            // first bind that has photos. Later binds only replace the data. The scroll listener
            // comes from that first bind and formats the adapter's current photo count.
            if (photoAdapter == null) {
                val adapter = PostDetailPhotoAdapter()
                adapter.setOnItemClickListener(PhotoItemClickListener(adapter, this))
                photoAdapter = adapter

                itemView.findViewById<RecyclerView>(R.id.rv_post_detail_photos).adapter = adapter
                itemView.findViewById<RecyclerView>(R.id.rv_post_detail_photos).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.rv_post_detail_photos))

                // The listener receives the snapped page index. For example, page 0 with 3 items
                // in the adapter shows "1/3".
                val listener = SnapPageScrollListener(snapHelper) { currentPage ->
                    itemView.findViewById<CircleIndicator>(R.id.ci_post_detail_photo_indicator).setCurrentPage(currentPage)
                    itemView.findViewById<TextView>(R.id.tv_post_detail_photo_indicator).text = String.format("%d/%d",
                        currentPage + 1,
                        adapter.itemCount
                    )
                }
                itemView.findViewById<RecyclerView>(R.id.rv_post_detail_photos).addOnScrollListener(listener)
            }
            // Runs on every bind that has photos, including the first, so the adapter always holds
            // the current post's images.
            photoAdapter?.replaceAll(photos)

            if (hasIndicator) {
                itemView.findViewById<CircleIndicator>(R.id.ci_post_detail_photo_indicator).setCount(photoCount)
                itemView.findViewById<CircleIndicator>(R.id.ci_post_detail_photo_indicator).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_post_detail_photo_indicator).visibility = View.VISIBLE
                // The text starts from the indicator's own current page. For example, page 2 with
                // 5 photos gives "3/5".
                itemView.findViewById<TextView>(R.id.tv_post_detail_photo_indicator).text = String.format(
                    "%d/%d",
                    itemView.findViewById<CircleIndicator>(R.id.ci_post_detail_photo_indicator).currentPage + 1,
                    photoCount
                )
            } else {
                // A single photo hides both indicators, so none are left over from an earlier
                // multi-photo post.
                itemView.findViewById<CircleIndicator>(R.id.ci_post_detail_photo_indicator).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_post_detail_photo_indicator).visibility = View.GONE
            }
        }
    }

    private class PhotoItemClickListener(
        private val adapter: PostDetailPhotoAdapter,
        private val holder: PostDetailHorizontalPhotoViewHolder
    ) : OnItemClickListener {

        override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
            val photoListener = holder.listener
            // The list and position come from the adapter at tap time, so they match what the user
            // sees.
            photoListener?.invoke(adapter.dataCopy as List<PostImage>, position)
        }
    }

}
