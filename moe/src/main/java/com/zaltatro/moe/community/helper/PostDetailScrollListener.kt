/*
 * Keeps a video player that lives outside the list lined up with the video row of a post-detail
 * RecyclerView, and drives the action bar, comment bar and playback from the scroll position.
 * bindPost sizes the video and enables the scroll handling. setPullRefreshView registers this
 * object as both scroll listener and item-touch listener on the wrapped list. Each onScrolled
 * finds the video row and moves the real player to its y. It pauses and detaches the player once
 * the row's bottom reaches the action bar, and the bar changes style at that same point. Single
 * taps on the video row are replayed as a down/up pair on the real player, which also flips its
 * user-hidden flag.
 */
package com.zaltatro.moe.community.helper

import android.arch.lifecycle.Lifecycle
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.setTextColorResource
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.common.view.CareView
import com.zaltatro.moe.community.adapter.VideoViewHolder
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.video.widget.ListVideoPlayerLayout
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing

/**
 * 视频帖子详情页的滚动管理器
 */
class PostDetailScrollListener(actionBar: View,
                               commentBar: View?,
                               videoView: ListVideoPlayerLayout,
                               lifecycle: Lifecycle) : RecyclerView.OnScrollListener() {

    private val context = MyApplication.getContext()

    private val actionBar: View = actionBar
    private val backButton: ImageView = actionBar.findViewById(R.id.client_layer_back_button) // 后退
    private val helpButton: ImageView = actionBar.findViewById(R.id.client_layer_help_button) // 帮助
    private val usernameView: TextView = actionBar.findViewById(R.id.tv_post_detail_username) // 用户名
    private val followButton: CareView = actionBar.findViewById(R.id.tv_post_detail_follow) // 关注
    private val commentBarHeight: Int = context.resources.getDimensionPixelSize(R.dimen.post_detail_comment_bar) // 评论栏高度
    /**
     * Example: a 1920 px screen with a 60 px status bar and a 120 px comment bar leaves 1740 px
     * for the video. bindPost compares the scaled video height with this value, and onScrolled
     * compares the row's bottom with it.
     */
    private val availableVideoHeight: Int = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context) - commentBarHeight // 视频最大可用高度(去除状态栏与评论)

    private val commentBar: View? = commentBar
    private var recyclerView: RecyclerView? = null
    private var pullRefreshView: PullRefreshLoadRecyclerViewFor5sing? = null

    private val videoViewHolder = VideoViewHolder(videoView, lifecycle)

    private var actionBarTransparent = false

    private var videoItemHolder: RecyclerView.ViewHolder? = null

    init {
        // actionBarTransparent starts false, so this call passes the change check and applies the
        // white-on-transparent style before any scroll happens.
        setActionBarTransparent(true) // 初始设置为透明状态
    }

    private var videoTallerThanScreen = false

    /**
     * Acts only when the state changes, so onScrolled can call it on every frame. Transparent
     * means white icons and text over the video; opaque means themed colors on a white bar.
     */
    fun setActionBarTransparent(transparent: Boolean) {
        if (actionBarTransparent != transparent) {
            actionBarTransparent = transparent
            val iconColor: Int
            if (transparent) {
                iconColor = Color.WHITE
            } else {
                iconColor = ContextCompat.getColor(context, R.color.b_color_c2)
            }
            backButton.setColorFilter(iconColor)
            helpButton.setColorFilter(iconColor)
            if (transparent) {
                usernameView.setTextColor(Color.WHITE)
                followButton.setTextColor(Color.WHITE)
                followButton.background = ContextCompat.getDrawable(context, R.drawable.sel_video_post_detail_follow)
                actionBar.setBackgroundColor(Color.TRANSPARENT)
            } else {
                usernameView.setTextColorResource(R.color.b_color_t1)
                followButton.setTextColor(ContextCompat.getColorStateList(context, R.color.color_post_detail_follow))
                followButton.background = ContextCompat.getDrawable(context, R.drawable.sel_post_detail_follow)
                actionBar.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * False until bindPost has bound a post that has a video; until then onScrolled returns at
     * once.
     */
    private var videoReady = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView.childCount == 0 || !videoReady) {
            return // 列表为空或视频未准备就绪
        }

        // Cached while its row stays attached to this list. Otherwise the lookup runs again, and the
        // last holder is kept until a laid-out video row is found.
        if (videoItemHolder?.itemView?.parent != recyclerView) {
            videoItemHolder = findVideoViewHolder(recyclerView) ?: videoItemHolder
        }

        val videoItem: View? = videoItemHolder?.itemView
        videoItem?.run {
            val videoBottom = this.bottom
            // Example: with a 150 px bar, a row bottom of 151 keeps the bar transparent and 150
            // makes it opaque. A row that is not shown also makes it opaque.
            setActionBarTransparent(videoBottom > actionBar.height && isShown) // 视频底部未超过操作栏高度时, 操作栏不透明

            // 更新评论栏显示状态
            if (videoTallerThanScreen) {
                // Example: a 1920 px video with 1740 px available keeps the comment bar hidden
                // until the row's bottom scrolls up to 1740 or less.
                setCommentBarVisible(videoBottom <= availableVideoHeight)
            }

            // 更新视频展示状态
            if (isShown) {
                videoViewHolder.itemView.y = this.y // 修改Y轴使视频跟随条目位置

                // Uses the same threshold as the action bar check above, so playback pauses
                // exactly when the bar turns opaque.
                if (videoBottom <= actionBar.height) {
                    // 视频已经离开顶部
                    videoViewHolder.pausePlayer() // 滚动也暂停视频播放
                    videoViewHolder.setDetached(true)
                } else {
                    videoViewHolder.resumePlayer() // 需要重新展示时再播放
                    videoViewHolder.setDetached(false)
                }
            } else {
                // 视频未在界面上
                videoViewHolder.itemView.y = -this.height.toFloat() // 放置在界面外
                videoViewHolder.pausePlayer()
                videoViewHolder.setDetached(true)
            }
        }
    }

    /**
     * 调整评论框是否展示
     */
    private fun setCommentBarVisible(visible: Boolean) {
        // Shows or hides the bar itself, then matches the list's bottom margin to it so the last
        // item is not left under the bar.
        commentBar?.setVisible(visible)

        val recyclerViewParams = pullRefreshView?.layoutParams
        if (recyclerViewParams is ViewGroup.MarginLayoutParams) {
            // 调整列表的底部边距(为评论栏预留空间), 避免最后一楼被评论栏遮挡
            val marginBottom = if (visible) commentBarHeight else 0
            // Layout params are assigned only on a real change, because assigning them requests a
            // new layout and onScrolled reaches here on every frame for tall videos.
            if (recyclerViewParams.bottomMargin != marginBottom) {
                recyclerViewParams.bottomMargin = marginBottom
                pullRefreshView?.layoutParams = recyclerViewParams
            }
        }
    }

    /**
     * 向下遍历条目, 查找出第一个视频播放器条目
     */
    private fun findVideoViewHolder(recyclerView: RecyclerView): RecyclerView.ViewHolder? {
        // Scans only the layout positions between the first and last attached children. Returns
        // the first holder with view type 1003, or null when no such row is laid out.
        val firstChildPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastChildPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        for (i in firstChildPosition..lastChildPosition) {
            val itemViewHolder = recyclerView.findViewHolderForLayoutPosition(i)
            if (itemViewHolder != null && 1003 == itemViewHolder.itemViewType) { // 1003: 视频条目类型
                return itemViewHolder
            }
        }
        return null
    }

    /**
     * Does nothing for the same view. Otherwise both listeners come off the previous list before
     * going onto the new one, so no list gets them twice.
     */
    fun setPullRefreshView(pullToRefreshView: PullRefreshLoadRecyclerViewFor5sing) {
        if (this.pullRefreshView != pullToRefreshView) {
            this.pullRefreshView = pullToRefreshView

            recyclerView?.run {
                removeOnScrollListener(this@PostDetailScrollListener)
                removeOnItemTouchListener(touchListener)
            }

            this.recyclerView = pullToRefreshView.recyclerView

            recyclerView?.run {
                addOnScrollListener(this@PostDetailScrollListener)
                addOnItemTouchListener(touchListener)
            }
        }
    }

    /**
     * 监听视频的点击操作.
     */
    private val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {

        private val realVideoView = videoViewHolder.itemView
        private var gestureDetector: GestureDetector? = null

        private fun getGestureDetector(recyclerView: RecyclerView): GestureDetector {
            if (gestureDetector == null) {
                gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
                    // Runs only once the tap can no longer become a double tap, so scrolls and
                    // double taps do not toggle the video.
                    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                        val x = event.x
                        val y = event.y
                        val childView = recyclerView.findChildViewUnder(x, y)
                        if (childView != null) {
                            val viewHolder = recyclerView.findContainingViewHolder(childView)
                            if (viewHolder != null && 1003 == viewHolder.itemViewType) { // 1003: 视频条目类型
                                val now = System.currentTimeMillis()
                                // 将事件分发到实际的视频View, 然后再修改视频播放的显示与隐藏
                                val downEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)
                                realVideoView.dispatchTouchEvent(downEvent)
                                downEvent.recycle()
                                val upEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0)
                                realVideoView.dispatchTouchEvent(upEvent)
                                upEvent.recycle()
                                videoViewHolder.setUserHidden(!videoViewHolder.isUserHidden())
                                return true
                            }
                        }
                        return false
                    }
                })
            }
            return gestureDetector!!
        }

        // Returns the detector's result, so rows lose the gesture only when the detector reports
        // it handled the event. Either way, the detector sees every event that reaches here.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // 拦截事件, 交给GestureDetector来处理.
            return getGestureDetector(rv).onTouchEvent(e)
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            getGestureDetector(rv).onTouchEvent(e)
        }
    }

    /**
     * Readiness is cleared first, so a post without a video leaves scrolling inert.
     */
    fun bindPost(post: Post) {
        videoReady = false

        val videoAttachment = post.firstVideo
        if (videoAttachment != null) {
            val videoSize = videoAttachment.videoSize
            // Example: a 720 x 1280 video on a 1080 px wide screen gives 1280 * 1080 / 720 = 1920
            // px, using integer division. Against 1740 px available it counts as taller, so the
            // comment bar starts hidden.
            val videoHeight = videoSize[1] * ScreenUtils.getScreenWidth(context) / videoSize[0] // 高度 = 宽度*比例
            videoTallerThanScreen = videoHeight > availableVideoHeight
            setCommentBarVisible(!videoTallerThanScreen)
            videoViewHolder.itemView.visibility = View.VISIBLE
            videoViewHolder.bind(post, 0)
            videoReady = true
        }
    }
}
