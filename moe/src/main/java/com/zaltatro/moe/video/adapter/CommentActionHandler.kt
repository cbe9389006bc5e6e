/*
 * Turns taps on replies and on comments under them into a ReplyMenuDialog, then applies the
 * dialog's results to the adapter's list and to the post's reply count. The adapter calls the
 * CommentItemListener methods. showDeleteDialog works out the viewer's role and the ids the dialog
 * needs, and registers delete and manage callbacks before showing the dialog. A successful reply
 * delete runs deleteReply, which drops the row and lowers post.reply_cnt by the reply plus its
 * comments. A successful comment delete edits the owning reply in place and lowers the count by
 * one. Both delete paths end by invoking onReplyDeleted when it is non-null.
 */
package com.zaltatro.moe.video.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.community.BlockManager
import com.zaltatro.moe.community.audio.RecordPlayManager2
import com.zaltatro.moe.community.dialog.ReplyMenuDialog
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.logic.ReplyReportManager
import com.zaltatro.moe.community.utils.CmyPermissionUtils
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity

/**
 * 视频详情页评论操作处理器
 * 处理删除回复、删除评论及管理操作
 *
 * @param onReplyDeleted 回复或评论被删除后的回调
 */
open class CommentActionHandler(
    private val context: Context,
    private val adapter: VideoDetailCommentAdapter,
    private val post: Post,
    private val onReplyDeleted: (() -> Unit)?
) : VideoDetailCommentAdapter.CommentItemListener {

    private val sourceType = "comment"
    /**
     * Read once when the handler is built, so every later role and delete check uses this user.
     * When it is null, getUserRole always returns 1.
     */
    private val currentUser: MoeUserEntity? = MoeUserDao.getMoeUserEntity()

    override fun onItemClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity) {
        // 点击回复条目不做处理
    }

    override fun onItemLongClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity) {
        // Event type 1 is a reply menu with no comment. Type 2 passes both the reply and the
        // comment.
        showDeleteDialog(1, reply, null)
    }

    override fun onCommentClick(holder: RecyclerView.ViewHolder, reply: CmyReplyEntity, comment: CmyCommentEntity) {
        showDeleteDialog(2, reply, comment)
    }

    private fun showDeleteDialog(eventType: Int, delReplyEntity: CmyReplyEntity?, delCommentEntity: CmyCommentEntity?) {
        val dialog = ReplyMenuDialog(context, sourceType)
        val userRole = getUserRole(delReplyEntity, delCommentEntity)
        val isHotReply = false
        val isSelft = CmyPermissionUtils.canDelete(currentUser, delReplyEntity, delCommentEntity)
        // Takes the reply's post_user_id, or 0 without a reply. Both callers pass a reply, so the
        // 0 branch is not reached from them.
        val floor_rn_user_id: Int = if (delReplyEntity != null) {
            delReplyEntity.post_user_id
        } else {
            0
        }
        // For type 1 this is the reply author, otherwise the comment author. The !! relies on
        // callers passing a reply for type 1 and a comment for type 2.
        val opreader_user_id = if (eventType == 1) {
            delReplyEntity!!.user.userId_int
        } else {
            delCommentEntity!!.from_user_id
        }
        // A missing reply or comment is sent as id 0, so a reply menu always passes comment id 0.
        dialog.showMenu(eventType, userRole, opreader_user_id,
                if (delReplyEntity != null) delReplyEntity.reply_id else 0,
                if (delCommentEntity != null) delCommentEntity.comment_id else 0,
                isHotReply, isSelft, floor_rn_user_id)
        dialog.setDelReplyCallback(object : ReplyReportManager.ReplyReportCallback {
            override fun onSuccess(replyId: Int) {
                deleteReply(replyId)
                ToastUtils.show(context, "删除成功")
            }

            override fun onFailure(replyId: Int, errMsg: String) {
                ToastUtils.show(context, errMsg)
            }
        })
        // Removing a comment lowers the post's reply count by exactly one. A reply delete also
        // subtracts that reply's comments.
        dialog.setDelCommentCallback(object : ReplyReportManager.CommentReportCallback {
            override fun onSuccess(replyId: Int, commentId: Int) {
                removeCommentLocally(replyId, commentId)
                post.setReply_cnt(post.reply_cnt - 1)
                ToastUtils.show(context, "删除成功")
                onReplyDeleted?.invoke()
            }

            override fun onFailure(replyId: Int, commentId: Int, errMsg: String) {
                ToastUtils.show(context, errMsg)
            }
        })
        // A successful manage action only shows a toast. The list and the counts stay unchanged.
        dialog.setManageReplyCallback(object : ReplyReportManager.ManageCallback {
            override fun onSuccess(manageKind: Int, replyId: Int) {
                ToastUtils.show(context, "操作成功")
            }

            override fun onFailure(replyId: Int, message: String) {
                ToastUtils.show(context, message)
            }
        })
        dialog.show()
    }

    /**
     * 删除回复
     */
    fun deleteReply(replyId: Int) {
        // findReply removes the matching row while searching, so a non-null result means the row
        // is already gone. With no match, the counts and the callback are left untouched.
        val delReplyEntity = findReply(replyId)
        if (delReplyEntity != null) {
            // If the shared player is playing this reply's recording, it is released before the
            // reply disappears.
            if (RecordPlayManager2.getInstance().getPlayer() != null
                && RecordPlayManager2.getInstance().getPlayer()!!.isPlaying
                && TextUtils.equals(delReplyEntity.getPath(), RecordPlayManager2.getInstance().getCurrentPath())) {
                RecordPlayManager2.getInstance().getPlayer()!!.release()
            }
            // The post count drops by the reply and its comment_cnt, e.g. 10 with a reply holding 3
            // comments becomes 6.
            post.reply_cnt = post.reply_cnt - 1 - delReplyEntity.comment_cnt
            onReplyDeleted?.invoke()
        }
    }

    /**
     * Scans the items by reply_id and removes the first match through adapter.removeItem. Every
     * item is cast to CmyReplyEntity.
     */
    private fun findReply(replyId: Int): CmyReplyEntity? {
        val replies = adapter.getDataCopy()
        for (position in replies.indices) {
            if (replyId == (replies[position] as CmyReplyEntity).reply_id) {
                return adapter.removeItem(position) as CmyReplyEntity?
            }
        }
        return null
    }

    /**
     * 从本地数据中移除评论
     */
    private fun removeCommentLocally(replyId: Int, commentId: Int) {
        // Edits the matching reply's comment list and comment_cnt in place, then refreshes only
        // that row. A reply whose comment list is null is skipped, and break stops at the first
        // matching comment.
        val replies = adapter.getDataCopy()
        for (i in replies.indices) {
            if (replyId == (replies[i] as CmyReplyEntity).reply_id) {
                val reply = replies[i] as CmyReplyEntity
                val iterator = reply.getComment()?.iterator()
                while (iterator != null && iterator.hasNext()) {
                    if (iterator.next().comment_id == commentId) {
                        iterator.remove()
                        reply.comment_cnt--
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * 获取当前用户相对于帖子/回复的角色
     */
    private fun getUserRole(cmyReplyEntity: CmyReplyEntity?, cmyCommentEntity: CmyCommentEntity?): Int {
        // The manager check runs first, so a manager who wrote the post gets 5 rather than 3. A
        // post author who is not a manager gets 3. For a reply menu, the reply's author gets 2.
        // For a comment menu, only the comment's author gets 2, because a non-null comment rules
        // out the reply-author branch.
        currentUser?.let {
            val isManager = BlockManager.getInstance().isManager(it, post.block_id)
            if (isManager) {
                return if (it.userId_int == post.user_id) 5 else 4
            }
            if (it.userId_int == post.user_id) {
                return 3
            }
            if (cmyReplyEntity != null && cmyCommentEntity == null && cmyReplyEntity.user_id == it.userId_int
                || cmyCommentEntity != null && cmyCommentEntity.from_user_id == it.userId_int
            ) {
                return 2
            }
        }
        // Reached when there is no current user or none of the checks above match.
        return 1
    }
}
