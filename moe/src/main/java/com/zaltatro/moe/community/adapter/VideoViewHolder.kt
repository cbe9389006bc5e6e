/*
 * Plays a post's first video inline at full screen width, and pauses and resumes it with the host
 * lifecycle. The holder registers itself as a lifecycle observer when it is built. ON_PAUSE pauses
 * through pausePlayer, and ON_RESUME resumes only if the pause came from the lifecycle.
 * playAllowed tracks whether this holder paused playback, and resumePlayer also does nothing while
 * userHidden or detached is set by the owner.
 */
package com.zaltatro.moe.community.adapter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.resize
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.video.widget.ListVideoPlayerLayout
import com.pixiv.dfghsa.R

class VideoViewHolder constructor(itemView: View, lifecycle: Lifecycle) : TempletBaseVH<Post>(itemView), LifecycleObserver {
    private val screenWidth: Int = ScreenUtils.getScreenWidth(itemView.context);
    private var currentPost: Post? = null
    private var playerLayout: ListVideoPlayerLayout? = null
    /**
     * Becomes false only after pausePlayer has paused a playing video; resumePlayer sets it back,
     * so each pause is matched by at most one resume.
     */
    private var playAllowed = true
    private var pausedByLifecycle = false
    private var userHidden = false
    private var detached = false

    init {
        lifecycle.addObserver(this)
    }

    fun setUserHidden(hidden: Boolean) {
        userHidden = hidden
    }

    fun isUserHidden(): Boolean {
        return userHidden
    }

    fun setDetached(value: Boolean) {
        detached = value
    }

    override fun findViews(itemView: View) {
        playerLayout = itemView.findViewById(R.id.video_detail_player_layout)
        playerLayout?.setShowGuide(false)
        playerLayout?.setProgressVisible(false)
    }

    override fun bindListeners() {
    }

    override fun onBindItem(position: Int) {
        val data: Post = data ?: return
        // Setup runs only for a new post object, so rebinding the same post leaves playback
        // running.
        if (currentPost !== data) {
            currentPost = data
            playAllowed = true
            val videos = data.videos
            // A post with no video still keeps currentPost set, so later binds of that post do not
            // retry.
            val video = videos.firstOrNull() ?: return
            val postId: Int = data.post_id
            val width = screenWidth
            val videoSize = video.videoSize
            // E.g. a 1080 width and videoSize 720x1280 give 1280*1080/720 = 1920.
            val height = videoSize[1] * width / videoSize[0]
            itemView.resize(width, height)
            playerLayout?.let {
                it.setPlayerSize(4, width, height)
                it.setPostId(postId)
                it.loadCoverImage(video.cover_url, video.size);
                it.setPostRecycle(data.isRecyclePost)
                it.playVideo(video.getVideoUrl(postId))
            }
        }
    }

    fun pausePlayer() {
        if (playAllowed) {
            playerLayout?.let {
                // The position is saved even when nothing is playing.
                it.savePosition()
                if (it.isPlaying()) {
                    playAllowed = false
                    it.pausePlayback()
                }
            }
        }
    }

    fun resumePlayer() {
        if (!userHidden && !detached && !playAllowed) {
            playerLayout?.resumePlayback()
            playAllowed = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pausePlayer()
        pausedByLifecycle = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // pausedByLifecycle is cleared after every resume event, whether or not playback
        // restarted.
        if (pausedByLifecycle) {
            resumePlayer()
        }
        pausedByLifecycle = false
    }
}
