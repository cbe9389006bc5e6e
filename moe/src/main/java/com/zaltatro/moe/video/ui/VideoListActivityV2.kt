/*
 * Shows a full-screen feed of video posts one page at a time. It starts from a single post passed
 * in the launching intent and plays the video of whichever item is fully visible. One player view
 * is moved into that item's view holder on each page change. When playback nears the end of the
 * list it asks PostListLoader for more posts, and the results come back through onLogicCallback.
 * Scroll callbacks, event-bus handlers and player status callbacks all read
 * completelyVisibleItemPosition and the shared posts list to find the current item.
 */
package com.zaltatro.moe.video.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.framework.http.broadcast.NetWorkStatusBroadcastReceiver
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.usecase.DefaultObserver
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.dialog.PostMoreDialog
import com.zaltatro.moe.community.dialog.ReportDialogListener
import com.zaltatro.moe.community.entity.DeletePostEvent
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.event.UserFocusInfo
import com.zaltatro.moe.community.logic.PostRewardLogic
import com.zaltatro.moe.stats.PostTrack
import com.zaltatro.moe.video.adapter.PostItemActionHandler
import com.zaltatro.moe.video.adapter.VideoListAdapter2
import com.zaltatro.moe.video.data.LookedRecord
import com.zaltatro.moe.video.event.PostHolder
import com.zaltatro.moe.video.presenter.PostListLoader
import com.zaltatro.moe.video.widget.ListVideoPlayerLayout
import com.zaltatro.moe.video.widget.MoePlayerListener
import com.zaltatro.moe.video.widget.VideoListLayoutManager
import com.pixiv.dfghsa.R
import kotlinx.android.synthetic.main.activity_video_list_v2.*
import java.io.Serializable

class VideoListActivityV2 : SingBaseCompatActivity<BaseLogic>() {

    /**
     * One player view, inflated in initViews and re-attached to the current holder; several paths
     * use it with !!, so they rely on initViews having run.
     */
    private var videoPlayerLayout: ListVideoPlayerLayout? = null

    /**
     * The adapter is built from this list; onLogicCallback appends pages here and then notifies
     * the adapter.
     */
    private var posts = ArrayList<Post>()
    private var videoListAdapter: VideoListAdapter2? = null

    /**
     * Index of the item now playing, -1 until the first play; the more button, events and
     * placeholder hiding all index posts with it.
     */
    private var completelyVisibleItemPosition = -1
    /**
     * Kept as a field so PostHolder tag 5 can re-enable scrolling on it.
     */
    private val layoutManager = VideoListLayoutManager(this@VideoListActivityV2)
    /**
     * Cleared by callback 32503, after which no further page is requested.
     */
    private var hasMore = true
    private var networkReceiver: NetWorkStatusBroadcastReceiver? = null
    /**
     * True from onPause until the end of onResume; the delayed pause and the player status
     * listener check it.
     */
    private var paused = false
    /**
     * Set by PostHolder tag 8 so the next first frame hides the placeholder even while paused,
     * then cleared there.
     */
    private var pendingReload = false
    /**
     * Allows one page request at a time; any callback code from 32500 to 32504 releases it.
     */
    private var loadingMore = false
    /**
     * One id per activity instance; LookedRecord groups watched video hashes under it.
     */
    private val sessionId = DateUtils.createSessionId()
    private var itemActionHandler: PostItemActionHandler? = null
    private var rewardLogic: PostRewardLogic? = null
    /**
     * Id of the list's last post when a page was requested; removeRepeatedLastPost drops that post
     * from the reply.
     */
    private var lastPostId: Int = 0
    /**
     * Post whose watch progress is tracked in onDestroy; stays -1 if no post arrived.
     */
    private var currentPostId = -1
    override fun creatLogic(): BaseLogic? {
        return createPresenter()
    }

    /**
     * The created loader is the logic that loadNextPage later casts back to PostListLoader.
     */
    protected fun createPresenter(): PostListLoader {
        return PostListLoader(TAG, this)
    }

    /**
     * Puts the intent's post first in the list, records its video as watched and fetches its
     * reward url if needed; the network receiver is registered even without an intent.
     */
    override fun getCreateData(data: Intent?) {
        if (data != null) {
            val post = data.getSerializableExtra("post")
            if (post != null) {
                this.currentPostId = (post as Post).post_id
                posts.add(post)
                post.firstVideo?.let { LookedRecord.addRecord(sessionId, it.hash) }
                requestRewardUrl(post)
            }
        }

        registerNetworkReceiver()
    }

    /**
     * Requests only for rewarded posts with no url; RewardSubscriber writes the result into this
     * same Post, so a later reward tap can use it directly.
     */
    private fun requestRewardUrl(post: Post) {
        if (post.isRewarded && (post.reward_url == null || post.reward_url!!.isEmpty())) {
            getRewardLogic().execute(RewardSubscriber(post), PostRewardLogic.PostDetailParams(post.post_id))
        }
    }

    /**
     * Created lazily and shared by the startup request and RewardItemHandler; onDestroy disposes
     * it.
     */
    fun getRewardLogic(): PostRewardLogic {
        if (rewardLogic == null) {
            rewardLogic = PostRewardLogic(MoeApiClient.getInstance().createService(CircleApi::class.java))
        }
        return rewardLogic!!
    }

    /**
     * The null check means repeated calls register one receiver only; onDestroy unregisters it.
     */
    private fun registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetWorkStatusBroadcastReceiver()
            networkReceiver?.setNetWorkstatusListener(object : NetWorkStatusBroadcastReceiver.NetWorkstatusListener {
                override fun onNetWorkChange() {
                    videoPlayerLayout!!.checkNetwork()
                }
            })
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver, intentFilter)
        }
    }

    override fun createContetntView(): Int {
        return R.layout.activity_video_list_v2
    }

    override fun findViews() {

    }

    override fun initViews() {
        back_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        iv_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores taps before any item has played or while the list is empty.
                if (completelyVisibleItemPosition < 0 ||  posts.size == 0) {
                    return
                }
                var post: Post? = videoListAdapter?.getItem(completelyVisibleItemPosition)
                showMoreDialog(post)
            }
        })

        // Inflated without a parent so it can be added to whichever holder is current.
        videoPlayerLayout = LayoutInflater.from(this@VideoListActivityV2).inflate(R.layout.item_svplayer_list, null, false) as ListVideoPlayerLayout
        videoListAdapter = createAdapter()
        // Snapping makes each fling settle on one item; playback switches only when scrolling
        // becomes idle.
        PagerSnapHelper().attachToRecyclerView(recy_list)
        recy_list.layoutManager = layoutManager
        recy_list.adapter = videoListAdapter
        recy_list.itemAnimator = null
        recy_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCompletelyVisibleItem(recyclerView)
                }
            }
        })
    }

    private fun createAdapter(): VideoListAdapter2 {
        val adapter = VideoListAdapter2(posts)
        // The adapter is passed both as the handler's own reference and to the base handler.
        itemActionHandler = RewardItemHandler(this, adapter, this, adapter)
        adapter.setListener(itemActionHandler)
        return adapter
    }

    /**
     * A reward tap opens a known url at once; otherwise it fetches the post detail with a loading
     * dialog and toast, stores the url on the item and opens it.
     */
    private class RewardItemHandler internal constructor(private val owner: VideoListActivityV2,
                                                         private val adapter: VideoListAdapter2,
                                                         activity: FragmentActivity,
                                                         listAdapter: VideoListAdapter2) : PostItemActionHandler(activity, listAdapter) {

        override fun onRewardClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
            if (item.reward_url != null && !item.reward_url!!.isEmpty()) {
                Navigator.openRewardUrl(owner, item.reward_url)
            } else {
                val dialogLoadingView = LoadingDialogController(owner)
                val messageView = ToastPresenter(owner)
                owner.getRewardLogic().execute(ObserverFactory.observerWithNonNullData(
                        dialogLoadingView, messageView,
                        { retPost ->
                            item.reward_url = retPost.reward_url
                            Navigator.openRewardUrl(owner, retPost.reward_url)
                        }
                ), PostRewardLogic.PostDetailParams(item.post_id))
            }
        }
    }

    /**
     * Returns null when no holder is laid out at that position or it is not a video holder.
     */
    private fun findVideoHolder(recyclerView: RecyclerView, position: Int): VideoListAdapter2.VideoViewHolder2? {
        return recyclerView.findViewHolderForLayoutPosition(position) as? VideoListAdapter2.VideoViewHolder2
    }

    /**
     * Plays the first fully visible item and prefetches near the end. Example: with 10 posts,
     * settling on index 8 gives 8 >= 10 - 2, so lastPostId becomes posts[9]'s id and the next page
     * is requested.
     */
    private fun playCompletelyVisibleItem(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val newPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Returns when no item is fully visible or the same item settles again, so the running
        // video is not restarted.
        if (newPosition < 0 || newPosition == completelyVisibleItemPosition) {
            return
        }
        // The index advances before the holder and video checks, so later code sees the new
        // position even if no video starts.
        completelyVisibleItemPosition = newPosition
        val vh = findVideoHolder(recyclerView, completelyVisibleItemPosition) ?: return
        val post = videoListAdapter!!.getItem(newPosition)
        val video = post.firstVideo ?: return
        this.currentPostId = post!!.post_id
        // The watched hash goes into LookedRecord, whose JSON form loadNextPage sends.
        LookedRecord.addRecord(sessionId, video.hash)
        val rootView = videoPlayerLayout!!
        rootView.setPostId(post.post_id)
        rootView.loadCoverImage(video.cover_url, video.size)
        rootView.playVideo(video.getVideoUrl(post.post_id))
        videoPlayerLayout?.let {
            vh.attachVideoView(it)
        }
        // The loadingMore guard stops repeated settles near the end from sending overlapping
        // requests.
        if (hasMore && !loadingMore && newPosition >= posts.size - 2) {
            loadingMore = true
            this.lastPostId = posts.last().post_id
            loadNextPage()
        }
    }

    override fun addListeners() {

    }

    override fun beginAction() {
        // Posting waits until the list has laid out, so the starting item can be found as fully
        // visible.
        recy_list.post {
            playCompletelyVisibleItem(recy_list)
        }
    }

    /**
     * The request carries the watched-video records rather than an offset; results arrive in
     * onLogicCallback.
     */
    private fun loadNextPage() {
        (logic as PostListLoader).loadWatchedVideos(LookedRecord.toJson())
    }

    override fun onLogicCallback(geter: UIGeter, callbackCode: Int) {
        // Every code in this range ends the pending page request, even when no list is returned.
        if (callbackCode in 32500..32504) {
            loadingMore = false
        }
        when (callbackCode) {
            32500 -> {
                //刷新adapter
                val list = geter.returnObject as ArrayList<Post>
                val newList = removeRepeatedLastPost(list)
                posts.addAll(newList)
                // Checked after the append: with 5 posts, index 4 playing and 3 new posts, 5 < 8,
                // so rows 5 to 7 are inserted as a range.
                if (completelyVisibleItemPosition + 1 < posts.size)
                    videoListAdapter?.notifyItemRangeInserted(posts.size - newList.size, newList.size)
                else
                    videoListAdapter?.notifyDataSetChanged()
            }
            32503 ->
                showToast("暂时没有更多视频啦，先去各个圈子看看吧~").also { hasMore = false }
            32502 ->
                showToast("")
            513 -> {
                // Raises the current post's reply count by one locally, redraws its row and then
                // shows the result's message.
                val currentPost = videoListAdapter?.getItem(completelyVisibleItemPosition)
                if (currentPost != null) {
                    currentPost.reply_cnt = currentPost.reply_cnt + 1
                    videoListAdapter?.notifyItemChanged(completelyVisibleItemPosition)
                }
                showToast(geter.message)
            }
        }
    }


    /**
     * Updates follow state through the adapter, and also directly on the visible holder when the
     * current post's author matches; user ids are compared as strings. Needs
     * completelyVisibleItemPosition to be a valid index.
     */
    fun onEvent(event: UserFocusInfo) {
        val userId = event.userId
        val focus: Boolean = event.focus == 1
        videoListAdapter?.updateFollowState(completelyVisibleItemPosition, event.userId, focus)
        if (posts[completelyVisibleItemPosition].user_id.toString() == userId) {
            findVideoHolder(recy_list, completelyVisibleItemPosition)?.setFollowState(focus)
        }
    }

    /**
     * Reacts only when the deleted post is the one now playing, covering it with the placeholder.
     */
    fun onEventMainThread(event: DeletePostEvent) {
        if (event.post == null) {
            return
        }
        val postId = event.post!!.post_id
        val post = posts.get(completelyVisibleItemPosition)
        if (postId == post.post_id) {
            pauseCurrentVideo()
        }
    }

    /**
     * Removes at most the first post whose id equals lastPostId, changing and returning the same
     * list. Example: lastPostId 42 and a reply of [42, 43, 44] gives [43, 44]; an empty reply
     * gives a new empty list.
     */
    private fun removeRepeatedLastPost(posts: ArrayList<Post>): ArrayList<Post> {
        if (posts.isEmpty()) {
            return ArrayList()
        }
        val it = posts.iterator()
        while (it.hasNext()) {
            val post = it.next()
            if (post.post_id == lastPostId) {
                it.remove()
                break
            }
        }
        return posts
    }

    /**
     * Tags 4, 9 and 1 act on the current item or player, 5 re-enables scrolling and 8 arms
     * pendingReload; other tags are ignored.
     */
    fun onEventMainThread(event: PostHolder) {
        when (event.eventTag) {
            4 -> pauseCurrentVideo()
            9 -> {
                val vh = findVideoHolder(recy_list, completelyVisibleItemPosition)
                vh?.showLoading()
            }
            1 -> videoPlayerLayout?.pausePlayback()

            5 -> layoutManager.setScrollEnabled(true)
            8 -> pendingReload = true
        }
    }

    private fun pauseCurrentVideo() {
        val vh = findVideoHolder(recy_list, completelyVisibleItemPosition)
        vh?.showPlaceholder()
    }

    /**
     * Created once with the first post, then reused; share data and menu are reset to the given
     * post on every show.
     */
    private var moreDialog: PostMoreDialog? = null
    private fun showMoreDialog(playingPost: Post?) {
        if (playingPost == null) {
            return
        }
        if (moreDialog == null) {
            moreDialog = PostMoreDialog(this@VideoListActivityV2, playingPost)
            moreDialog!!.setListener(ReportDialogListener(moreDialog!!))
        }
        moreDialog!!.setShareData(playingPost)
        moreDialog!!.showMenu(playingPost)
        moreDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // The pause waits one second and happens only if the activity is still paused then, so a
        // quick return keeps the video playing.
        videoPlayerLayout?.let { videoPlayer ->
            if (videoPlayer.isPlaying) {
                videoPlayer.postDelayed({
                    if (paused) {
                        videoPlayerLayout?.pausePlayback()
                    }
                }, 1000)
            }
        }
        // Removed here and re-added in onResume, so no status callbacks arrive while the activity
        // is in the background.
        MoePlayerListener.removeStatusListener(TAG)
    }

    override fun onResume() {
        super.onResume()
        MoePlayerListener.addStatusListener(TAG, visibilityListener)
        // Because paused starts false, the first onResume does not call resumePlayback.
        if (videoPlayerLayout != null && paused) {
            videoPlayerLayout!!.resumePlayback()
        }
        paused = false
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardLogic?.dispose()
        itemActionHandler?.dismissDialogs()

        // Progress counts as 100 once playback has completed; otherwise the player's own progress
        // is tracked for currentPostId.
        val rootView = videoPlayerLayout!!
        var progress = if (rootView.isCompleted()) 100 else rootView.progress
        PostTrack.trackPostXxClickProgress35(progress, currentPostId)
        videoPlayerLayout!!.stop()
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver)
        }
        moreDialog?.dismiss()
    }

    /**
     * Writes the url only on success with data; otherwise the post keeps no url, and a reward tap
     * fetches it again.
     */
    private class RewardSubscriber(private val post: Post) : DefaultObserver<BaseResponse<Post>>() {
        override fun onNext(t: BaseResponse<Post>) {
            val retPost = t.data
            if (t.isSuccess && retPost != null) {
                post.reward_url = retPost.reward_url
            }
        }
    }

    //监听播放状态
    private val visibilityListener = object : MoePlayerListener.PlayerStatusListener {
        override fun onPrepared() {
        }

        // An error hides the placeholder only while the activity is not paused.
        override fun onError() {
            if (!paused) {
                hideVideoPlaceholder()
            }
        }

        // A first frame hides the placeholder while visible, or once while paused if a reload was
        // armed.
        override fun onFirstFrame() {
            if (!paused || pendingReload) {
                hideVideoPlaceholder()
                pendingReload = false
            }
        }

        // Acts on the holder at the current index; it does nothing if that holder is not laid out.
        private fun hideVideoPlaceholder() {
            val vh = findVideoHolder(recy_list, completelyVisibleItemPosition)
            vh?.hidePlaceholder()
        }
    }

    companion object {

        /**
         * Stores the post as Serializable under "post", the key getCreateData reads.
         */
        @JvmStatic fun start(context: Context, post: Post) {
            val intent = Intent(context, VideoListActivityV2::class.java)
            intent.putExtra("post", post as Serializable)
            context.startActivity(intent)
        }
    }
}
