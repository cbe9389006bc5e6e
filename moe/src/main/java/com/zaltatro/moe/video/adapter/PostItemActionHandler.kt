/*
 * Turns taps on a video post item's like, collect, share, comment, user, post, follow and reward
 * controls into calls on the matching managers, helpers, dialogs and navigation. A like or unlike
 * is shown at once on the Post and the view holder, and a failed request puts both back. Collect
 * and follow change the item only from their success callbacks. The handler keeps one share
 * dialog, one comment dialog and one FavoriteHelper tied to the last collected post, reusing or
 * replacing them across clicks. The owner calls dismissDialogs to close the dialogs and release
 * the helper.
 */
package com.zaltatro.moe.video.adapter

import android.app.Activity
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity

import com.zaltatro.common.share.ShareDialog
import com.zaltatro.common.share.model.CancelMsg
import com.zaltatro.common.share.model.CompleteMsg
import com.zaltatro.common.share.model.ErrorMsg
import com.zaltatro.common.share.model.ShareContent
import com.zaltatro.common.share.model.ShareListener
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.utils.CommonUtils
import com.zaltatro.moe.common.interaction.FollowManager
import com.zaltatro.moe.common.interaction.PostLikeManager
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.event.PostUpdateEvent
import com.zaltatro.moe.favorite.helper.FavoriteHelper
import com.zaltatro.moe.me.ui.MoeVisitorActivity
import com.zaltatro.moe.video.ui.CommentDialogFragment

import de.greenrobot.event.EventBus

open class PostItemActionHandler(private val activity: FragmentActivity,
                                 private val adapter: VideoListAdapter2): VideoListAdapter2.ItemActionListener {

    /**
     * Built on the first share and kept afterwards; later shares only swap its data.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Belongs to currentPost; it is released and rebuilt when a different post object is
     * collected.
     */
    private var favoriteHelper: FavoriteHelper? = null
    /**
     * Holds the last comment dialog shown, so opening another dismisses it first.
     */
    private var commentDialog: CommentDialogFragment? = null
    private var currentPost: Post? = null
    /**
     * Passed with like, unlike and follow requests as the page they came from.
     */
    private val pageSource = "VideoListActivityV2"


    /**
     * The item's liked state and count are flipped through setLikedAndCount as soon as the request
     * is started. The callbacks then either confirm the change with a toast and a PostUpdateEvent,
     * or reverse it.
     */
    override fun onLikeClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        if (item.isLiked) {
            PostLikeManager.create().unlikePost(item,
                    pageSource,
                    object : PostLikeManager.PostUnlikeCallback {
                        override fun onSuccess(post: Post) {
                            ToastUtils.show(activity, "你已取消应援~")
                            EventBus.getDefault().post(PostUpdateEvent(5, post))
                        }

                        // Undoes the flip made after the unlike request was started and redraws
                        // the holder to match.
                        override fun onFailure(post: Post, errMsg: String) {
                            CommonUtils.showToast(activity, errMsg)
                            item.setLikedAndCount(true)
                            vh.setLikeState(item.isLiked, item.like_cnt)
                        }
                    })
            // Runs after the request call, so the holder below shows the new state before any
            // callback.
            item.setLikedAndCount(false)
        } else {
            PostLikeManager.create().likePost(item,
                    pageSource,
                    object : PostLikeManager.PostLikeCallback {
                        override fun onSuccess(post: Post) {
                            ToastUtils.show(activity, "应援成功")
                            EventBus.getDefault().post(PostUpdateEvent(4, post))
                        }

                        // Undoes the flip made after the like request was started and redraws the
                        // holder to match.
                        override fun onFailure(post: Post, errMsg: String) {
                            CommonUtils.showToast(activity, errMsg)
                            item.setLikedAndCount(false)
                            vh.setLikeState(item.isLiked, item.like_cnt)
                        }
                    })
            item.setLikedAndCount(true)
        }
        // Shared by both branches; it shows the flipped state just set on the item.
        vh.setLikeState(item.isLiked, item.like_cnt)
    }

    override fun onCollectClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        // Compares by reference, so a different Post object drops the old helper even when it has
        // the same post_id.
        if (currentPost !== item) {
            favoriteHelper?.release()
            favoriteHelper = null
        }
        currentPost = item
        if (favoriteHelper == null) {
            favoriteHelper = FavoriteHelper(activity)
        }
        // An item that is already collected goes through favoritePost, and its callback marks it
        // uncollected. Any other item opens the favorite dialog, whose callback marks it
        // collected. Both callbacks redraw the holder with the updated count.
        if (item.isCollected) {
            favoriteHelper?.favoritePost(item.post_id) {
                item.setCollectedAndCount(false)
                vh.setCollectState(false, item.collect_cnt)
            }
        } else {
            favoriteHelper?.showFavoriteDialog(item.post_id) {
                item.setCollectedAndCount(true)
                vh.setCollectState(true, item.collect_cnt)
            }
        }
    }

    override fun onShareClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        showShareDialog(activity, item)
    }

    override fun onUserClick(vh: VideoListAdapter2.VideoViewHolder2, post: Post) {
        MoeVisitorActivity.startActivity(activity, post.user_id)
    }

    /**
     * Reads item.reply_cnt when the dialog closes, so the holder shows the count the item holds at
     * that moment.
     */
    override fun onCommentClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        commentDialog?.dismiss()
        commentDialog = CommentDialogFragment.newInstance(item).apply {
            setDismissListener(DialogInterface.OnDismissListener {
                vh.setReplyCount(item.reply_cnt)
            })
            // The qualified this is needed because, inside apply, this is the dialog fragment.
            show(this@PostItemActionHandler.activity.supportFragmentManager, "dialog")
        }
    }

    override fun onPostClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        Navigator.openCommunityDetailFromPath(activity, item.post_id, item, item.viewType, null)
    }

    /**
     * Nothing changes before the request. Success and an already-followed reply both mark the item
     * and holder followed and tell the adapter. A failure only shows the error.
     */
    override fun onFollowClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        FollowManager.create().follow(item.user_id.toString(), pageSource, object : FollowManager.FollowCallback {
            override fun onSuccess(userId: String, msg: String) {
                CommonUtils.showToast(activity, msg)
                item.isFollowed = true
                vh.setFollowState(true)
                // Passes the holder's layout position and the user id returned by the request to
                // the adapter.
                adapter.updateFollowState(vh.layoutPosition, userId, true)
            }

            override fun onFailure(userId: String, errMsg: String) {
                CommonUtils.showToast(activity, errMsg)
            }

            override fun onAlreadyFollowed(userId: String, msg: String) {
                CommonUtils.showToast(activity, msg)
                item.isFollowed = true
                vh.setFollowState(true)
                adapter.updateFollowState(vh.layoutPosition, userId, true)
            }
        })
    }

    override fun onRewardClick(vh: VideoListAdapter2.VideoViewHolder2, item: Post) {
        Navigator.openRewardUrl(activity, item.reward_url)
    }

    /**
     * The Post arrives here as ShareContent. The empty listener is set only when the dialog is
     * first built.
     */
    private fun showShareDialog(activity: Activity, iShare: ShareContent) {
        val dialog = this.shareDialog
        val shareDialog: ShareDialog
        if (dialog == null) {
            shareDialog = ShareDialog(activity, iShare)
            this.shareDialog = shareDialog
            shareDialog.setShareListener(EmptyShareListener())
        } else {
            dialog.setShareData(iShare)
            shareDialog = dialog
        }
        shareDialog.show()
    }

    /**
     * The helper is released but the field keeps its reference.
     */
    fun dismissDialogs() {
        commentDialog?.dismiss()
        shareDialog?.dismiss()
        favoriteHelper?.release()

    }

    /**
     * Satisfies ShareListener by ignoring every share event.
     */
    class EmptyShareListener: ShareListener{
        override fun onStart(shareType: Int) {
        }

        override fun onError(shareType: Int, errorMsg: ErrorMsg) {
        }

        override fun onComplete(shareType: Int, completeMsg: CompleteMsg) {
        }

        override fun onCancel(shareType: Int, cancleMsg: CancelMsg) {
        }
    }
}
