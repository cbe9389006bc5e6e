/*
 * Handles item actions from the district feed. Topic, hot-post, circle and user clicks open
 * screens through Navigator, and a topic click is also tracked. A follow click builds its use case
 * on first use, tied to the given lifecycle. It sends the opposite of the item's current follow
 * state. When the server accepts, the entity's flag is flipped in place and refreshCallback lets
 * the caller redraw. Other failures only show a toast.
 */
package com.zaltatro.moe.district.adapter

import android.arch.lifecycle.Lifecycle
import android.content.Context
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.usecase.DefaultObserver
import com.zaltatro.moe.common.ErrorMessages
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.district.entity.HotPostEntity
import com.zaltatro.moe.district.logic.FollowCircle
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.logic.FollowUser
import com.zaltatro.moe.stats.PostTrack
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity

/**
 * 用户操作的事件处理逻辑
 */
class CircleActionHandler(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val hasSourcePath: FilePathProvider
) : DistrictFeedAdapter.ItemActionListener {
    /**
     * Both use cases are built lazily on the first follow click of their kind and reused after
     * that.
     */
    private var followUserUseCase: FollowUser? = null
    private var followCircleUseCase: FollowCircle? = null
    private val toaster: ToastPresenter = ToastPresenter(context.applicationContext)
    /**
     * Read once when the handler is built and sent with every follow-user request.
     */
    private val userId = MoeUserDao.getUserID()

    override fun onTopicClick(topic: SubjectEntity) {
        // The tracking code is "8" only when the provider's sourcePath contains "RecPostActivity";
        // otherwise it is "7".
        hasSourcePath?.let {
            if (it.sourcePath.contains("RecPostActivity"))
                PostTrack.trackPostXxClick31("8", topic.name)
            else PostTrack.trackPostXxClick31("7", topic.name)
        } ?: PostTrack.trackPostXxClick31("7", topic.name)

        Navigator.openSearchWithSubject(context, topic.name)
    }

    override fun onHotPostClick(hotPost: HotPostEntity) {
        val post = hotPost.post
        // A hot post without an inner post is ignored.
        if (post != null)
            Navigator.openCommunityDetailFromPath(
                context, post.post_id, post,
                post.viewType, null
            )
    }

    override fun onCircleClick(circle: Plate) {
        // The circle id is narrowed to Int, and the source-path provider is passed on to the next
        // screen.
        Navigator.openCommunityInfoList(context, circle.title, circle.id.toInt(), circle.image, hasSourcePath)
    }

    override fun onCircleFollowClick(circle: Plate, refreshCallback: () -> Unit) {
        if (followCircleUseCase == null) {
            val circleService = MoeApiClient.getInstance().createService(
                CircleApi::class.java
            )
            followCircleUseCase = FollowCircle(circleService, lifecycle)
        }

        // Captured at tap time so the response flips from this value. For example, if it is false,
        // the request asks to follow, and success sets true even if the flag changed meanwhile.
        val originalFollowed = circle.isFollowed
        followCircleUseCase?.execute(
            object : DefaultObserver<BaseResponse<Any>>() {
                override fun onNext(response: BaseResponse<Any>) {
                    if (response.isSuccess) {
                        toaster.showMessage(response.message)
                        circle.isFollowed = !originalFollowed
                        refreshCallback()
                    } else if (response.statusCode == 100006) {
                        toaster.showMessage(response.message)
                        circle.isFollowed = if (originalFollowed) false else true
                        refreshCallback()
                    } else {
                        // Any other non-success leaves the flag unchanged and skips the refresh.
                        toaster.showMessage(ErrorMessages.toResponseMessage(response))
                    }
                }

                override fun onError(e: Throwable) {
                    // Transport errors also leave the follow state untouched.
                    toaster.showMessage(ErrorMessages.toErrorMessage(e))
                }
            }, FollowCircle.Params(circle.id, !originalFollowed)
        )
    }

    override fun onUserClick(user: MoeUserEntity) {
        Navigator.openMoeVisitorByUserId(context, user.user_id)
    }

    override fun onUserFollowClick(user: MoeUserEntity, refreshCallback: () -> Unit) {
        if (followUserUseCase == null) {
            val meService = MoeApiClient.getInstance().createService(
                MeService::class.java
            )
            followUserUseCase = FollowUser(meService, lifecycle)
        }

        // Same tap-time capture as for circles: the request carries the opposite state, and the
        // flip on response is based on this value.
        val isFollowed = user.isFollowed
        followUserUseCase?.execute(object : DefaultObserver<BaseResponse<Any>>() {
            override fun onNext(response: BaseResponse<Any>) {
                if (response.isSuccess) {
                    toaster.showMessage(response.message)
                    user.isFollowed = !isFollowed
                    refreshCallback()
                } else if (response.statusCode == 200008) {
                    toaster.showMessage(response.message)
                    user.isFollowed = if (isFollowed) false else true
                    refreshCallback()
                } else {
                    toaster.showMessage(ErrorMessages.toResponseMessage(response))
                }
            }

            override fun onError(e: Throwable) {
                toaster.showMessage(ErrorMessages.toErrorMessage(e))
            }
        }, FollowUser.FollowParams(user.userId, userId, !isFollowed))
    }
}
