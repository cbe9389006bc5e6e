/*
 * Shows floating controls over a post detail list (a fast-scroll button, a music player and a
 * reward button) and keeps their bottom edges following the post's content item as the
 * RecyclerView scrolls. setPost decides which controls appear and computes contentHeight from the
 * post's scaled image heights. The scroll listener locates the content item's holder and passes
 * that item's offset into setFloatViewsTranslationBottom, which moves every visible control.
 * setRecyclerView must be called before scroll tracking and the fast-scroll click can work, and
 * setLifecycle makes the music view a lifecycle observer.
 */
package com.zaltatro.moe.community.widget

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zaltatro.moe.activity.choiceimage.widget.MusicPlayView
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.common.ext.smoothScrollToPosition
import com.zaltatro.moe.community.adapter.CommunityDetailAdapter
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R

class PostDetailFloatLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each floating view comes from findViewById in init and may be null if the inflated layout
     * lacks its id, so every use goes through a safe call.
     */
    private val rewardView: View?
    private val musicView: MusicPlayView?
    private val fastScrollView: View?

    private var contentHeight: Float = 0f
    /**
     * Layout position of the post content item, cached by the scroll listener or by the
     * fast-scroll click, and reset to NO_POSITION on each setPost so the next lookup searches
     * again.
     */
    private var contentPosition = RecyclerView.NO_POSITION

    private var lifecycle: Lifecycle? = null
    private var recyclerView: RecyclerView? = null

    private val scrollListener = ScrollListener()

    /**
     * Holder last found for the content item; onScrolled looks it up again whenever its
     * layoutPosition no longer equals contentPosition, for example after the holder has been
     * recycled.
     */
    private var contentHolder: RecyclerView.ViewHolder? = null

    init {
        View.inflate(context, R.layout.layout_post_detail_float_view, this)
        rewardView = findViewById(R.id.tv_post_detail_reward_float)
        fastScrollView = findViewById(R.id.iv_post_detail_fast_scroll)
        musicView = findViewById(R.id.v_post_detail_music)
    }

    /**
     * Moves the music view's observer registration from the old lifecycle to the new one; passing
     * the same lifecycle again does nothing, so the observer is never added twice.
     */
    fun setLifecycle(lifecycle: Lifecycle) {
        if (this.lifecycle != lifecycle) {
            musicView?.let {
                this.lifecycle?.removeObserver(it)
                lifecycle.addObserver(it)
            }
            this.lifecycle = lifecycle
        }
    }

    /**
     * Swaps the shared scroll listener to the new RecyclerView, so at most one list drives the
     * float views at a time.
     */
    fun setRecyclerView(newView: RecyclerView) {
        if (this.recyclerView != newView) {
            this.recyclerView?.removeOnScrollListener(scrollListener)
            this.recyclerView = newView
            newView.addOnScrollListener(scrollListener)
        }
    }

    /**
     * initialized lets only the first setPost that reaches the end place the views at
     * contentHeight; after that the scroll listener positions them. longContent and rewardVisible
     * feed setFloatViewsTranslationBottom.
     */
    private var initialized = false
    private var longContent = false
    private var rewardVisible = false

    fun setPost(post: Post) {
        // The layout's own height is used below, so before the first layout pass the view is made
        // VISIBLE (a GONE view is never laid out) and the same post is retried on the next frame.
        if (!isLaidOut) {
            this.visibility = View.VISIBLE
            post { setPost(post) }
            return
        }

        if (!post.isLongImage) {
            visibility = View.GONE
            return
        }

        val images = post.images
        if (images.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)

        var totalHeight = 0

        // Scales each image to screen width and stops once the sum reaches screen height. Example:
        // a 1080x2400 middleSize on a 1080-wide screen gives 2400, which already passes a 1920
        // screen height, so the loop ends there. Integer division truncates, and a zero width in
        // size[0] would throw.
        for (image in images) {
            val size = image.middleSize
            val scaleHeight = size[1] * screenWidth / size[0]
            totalHeight += scaleHeight
            if (totalHeight >= screenHeight) {
                break
            }
        }
        // contentHeight is capped at this layout's height, so a 2400 total in a 1700-high layout
        // gives 1700.
        contentHeight = totalHeight.coerceAtMost(height).toFloat()

        longContent = totalHeight >= screenHeight
        val musics = post.musics
        val musicVisible = !musics.isNullOrEmpty()

        // The reward button appears only for long content on a rewarded post.
        rewardVisible = longContent && post.isRewarded

        if (!longContent && !musicVisible && !rewardVisible) {
            visibility = View.GONE
            return
        }

        // Clears the cached holder and position so the scroll listener searches again for this
        // post's item.
        contentHolder = null
        contentPosition = RecyclerView.NO_POSITION
        fastScrollView?.setVisible(longContent)
        musicView?.setVisible(musicVisible)
        rewardView?.setVisible(rewardVisible)

        visibility = View.VISIBLE
        if (!initialized) {
            initialized = true
            setFloatViewsTranslationBottom(contentHeight)
        }

        // The second argument is true when the post's author id equals the current user's id;
        // recycle posts skip binding.
        if (musicVisible && !post.isRecyclePost) {
            musicView?.bind(post.musics.first(), post.user_id == MoeUserDao.getUserIntegerID(), true)
        }

        // One listener bound to this post serves all three views, replacing the listeners from any
        // earlier post.
        setFloatViewsListener(post)
    }

    private fun setFloatViewsListener(post: Post) {
        val listener = FloatClickListener(post)
        fastScrollView?.setOnClickListener(listener)
        musicView?.setOnClickListener(listener)
        rewardView?.setOnClickListener(listener)
    }

    /**
     * bottom is the y value, in this layout, where the float views' bottom edges should sit. Short
     * content moves only the music view; long content also shows the fast-scroll view only when
     * bottom is at least contentHeight.
     */
    private fun setFloatViewsTranslationBottom(bottom: Float) {
        if (!longContent) {
            musicView?.translateBottomIfVisible(bottom)
            return
        }

        musicView?.translateBottomIfVisible(bottom)

        fastScrollView?.let {
            it.setVisible(bottom >= contentHeight)
            it.translateBottomIfVisible(bottom)

            if (rewardVisible) {
                rewardView?.setVisible(bottom >= contentHeight)
                // The reward view is positioned from the fast-scroll view's translationY, so it
                // can only be computed after that view is laid out; otherwise the read is posted
                // to a later frame.
                if (it.isLaidOut) {
                    rewardView?.translateBottomIfVisible(it.translationY)
                } else {
                    this@PostDetailFloatLayout.post(TranslationRunnable(it, bottom))
                }
            }
        }
    }

    private fun View.translateBottom(bottom: Float, considerMargin: Boolean) {
        val marginBottom = if (considerMargin) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        } else {
            0
        }

        if (isLaidOut) {
            // Example: bottom 1700, height 120 and bottom margin 30 give a translationY of 1550.
            // An unlaid view gets the same formula in a posted runnable, which reads the height
            // once it is known.
            translationY = bottom - height - marginBottom
        } else {
            post(MarginTranslationRunnable(this, bottom, marginBottom))
        }
    }

    /**
     * Views that are not VISIBLE keep their old translation.
     */
    private fun View.translateBottomIfVisible(bottom: Float, considerMargin: Boolean = true) {
        if (visibility == View.VISIBLE) {
            translateBottom(bottom, considerMargin)
        }
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {

        // Finds the holder of the post content among the visible children and remembers its position
        private fun findContentHolder(recyclerView: RecyclerView): RecyclerView.ViewHolder? {
            // A cached position is looked up directly; otherwise the visible child range is
            // scanned for the first holder whose view type CommunityDetailAdapter reports as post
            // detail.
            if (contentPosition >= 0) {
                return recyclerView.findViewHolderForLayoutPosition(contentPosition)
            }

            val firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
            val lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

            for (position in firstPosition..lastPosition) {
                val holder = recyclerView.findViewHolderForLayoutPosition(position)
                if (holder != null && CommunityDetailAdapter.isPostDetailType(holder.itemViewType)) {
                    contentPosition = position
                    return holder
                }
            }
            return null
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Checking childCount first keeps getChildAt(0) in findContentHolder from seeing an
            // empty list.
            if (recyclerView.childCount == 0 || !this@PostDetailFloatLayout.isShown) {
                return
            }

            if (contentHolder == null || contentHolder?.layoutPosition != contentPosition) {
                contentHolder = findContentHolder(recyclerView)
            }

            contentHolder?.itemView?.also {
                // The item's y minus its top margin is where the content item's box starts in the
                // list.
                val bottom = it.y - ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                when {
                    // Once the content item has scrolled above the top, the views get a fixed
                    // negative bottom.
                    bottom < 0 -> setFloatViewsTranslationBottom(-75f)
                    // Example: contentHeight 1700 and an item at 400 give a bottom of 400, and the
                    // fast-scroll view is set hidden because 400 is below 1700.
                    bottom <= contentHeight -> setFloatViewsTranslationBottom(if (it.isShown) bottom else contentHeight)
                    // When the content is shorter than this layout, the views follow the item
                    // downward but never past the layout's own height.
                    contentHeight < this@PostDetailFloatLayout.height -> setFloatViewsTranslationBottom(bottom.coerceAtMost(this@PostDetailFloatLayout.height.toFloat()))
                    else -> setFloatViewsTranslationBottom(contentHeight)
                }
            }
        }

    }

    private inner class FloatClickListener(private val post: Post) : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_post_detail_fast_scroll -> {
                    fun scrollToContent(position: Int) {
                        recyclerView?.smoothScrollToPosition(position, -1, 0, 10f)
                    }

                    // Uses the cached content position if there is one; otherwise scans every
                    // adapter item for the first post detail view type, caches it and scrolls
                    // there. With no match or no adapter, nothing happens.
                    if (contentPosition >= 0) {
                        scrollToContent(contentPosition)
                    } else {
                        recyclerView?.adapter?.also {
                            for (i in 0..(it.itemCount - 1)) {
                                if (CommunityDetailAdapter.isPostDetailType(it.getItemViewType(i))) {
                                    contentPosition = i
                                    scrollToContent(contentPosition)
                                    return
                                }
                            }
                        }
                    }
                }

                R.id.tv_post_detail_reward_float -> Navigator.openRewardUrl(context, post.reward_url)

                R.id.v_post_detail_music -> {
                    // Play is toggled only when isRecyclePostTips returns false.
                    if (post.isRecyclePostTips(v.context).not()) {
                        musicView?.togglePlay()
                    }
                }
            }
        }
    }

    /**
     * Runs after the next layout, so it reads the fast-scroll view's translationY once that view
     * has been measured and translated.
     */
    private inner class TranslationRunnable(private val anchor: View, private val bottom: Float) : Runnable {
        override fun run() {
            rewardView?.translateBottomIfVisible(anchor.translationY)
        }
    }

    /**
     * Nested, not inner, so it keeps no reference to the layout; target.height is read when it
     * runs, after layout.
     */
    private class MarginTranslationRunnable(private val target: View, private val bottom: Float, private val marginBottom: Int) : Runnable {
        override fun run() {
            target.translationY = bottom - target.height - marginBottom
        }
    }
}
