/*
 * Sends a reply to a post, or a comment on a reply, through a ReplyListLoader and turns the
 * loader's numeric result codes into success or error callbacks. Each submit builds an entity,
 * stores a lambda for its result codes, creates a new loader with this object as the listener, and
 * publishes. onLogicCallback then picks the stored lambda. Only the latest loader is kept, so
 * cancel reaches only the most recent submit.
 */
package com.zaltatro.moe.community.helper

import android.text.TextUtils
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.logic.ReplyListLoader
import com.zaltatro.moe.stats.DiscoverTrack
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.utils.MentionParser

class CommentSubmitter(private val user: MoeUserEntity) : BaseLogic.LogicCallback {

    private val scene = "comment"
    private var logic: ReplyListLoader? = null

    /**
     * Rebuilt on every submitReply, so the result of an older pending reply reaches the newest
     * handlers.
     */
    private var replyCallback: ((UIGeter, Int) -> Unit)? = null

    private var commentCallback: ((UIGeter, Int) -> Unit)? = null

    private var awaitingReply = false

    fun submitReply(post: Post,
                    content: String,
                    atUsers: List<MoeUserEntity>,
                    onError: ((String) -> Unit)?,
                    onSuccess: ((CmyReplyEntity, String) -> Unit)?) {
        // Element 1 of the parser result becomes the mentioned user ids and element 0 becomes the
        // content to send. An empty element keeps the raw content or leaves the ids null.
        val params = MentionParser.parseMentionsAndSubjects(content, atUsers, ArrayList<SubjectEntity>(), true)
        var submitContent = content
        var atUserIds: String? = null
        params?.let {
            if (!TextUtils.isEmpty(params[1])) {
                atUserIds = params[1]
            }
            if (!TextUtils.isEmpty(params[0])) {
                submitContent = params[0]
            }
        }

        val replyEntity = CmyReplyEntity()
        replyEntity.post_id = post.post_id
        replyEntity.like_cnt = 0
        replyEntity.comment = ArrayList()
        replyEntity.user_id = user.userId_int
        replyEntity.post_user_id = post.user_id
        replyEntity.user = user
        replyEntity.is_like = 0
        replyEntity.content = submitContent
        replyEntity.status = 1
        // Creation time is stored in whole seconds, so 12345 ms becomes 12.
        replyEntity.create_time = System.currentTimeMillis() / 1000
        replyEntity.isNull = 0
        DiscoverTrack.trackDiscover1508("0")

        // Code 513 reports success with the locally built entity and the message. Codes 1025 and
        // 1281 report errors, and other codes are ignored.
        replyCallback = { geter, callbackCode ->
            when (callbackCode) {
                513 -> onSuccess?.invoke(replyEntity, geter.message)
                1025, 1281 -> onError?.invoke(geter.message)
            }
        }
        // Marks a reply as pending until its result code arrives.
        awaitingReply = true
        logic = ReplyListLoader(scene, this)
        logic?.publishReply(replyEntity, post.post_id, submitContent, null, 0L, null, atUserIds)
    }

    fun submitComment(replyEntity: CmyReplyEntity,
                      content: String,
                      onError: ((String) -> Unit)?,
                      onSuccess: ((Int?, CmyCommentEntity, String) -> Unit)?) {
        val commentEntity = CmyCommentEntity()
        commentEntity.content = content
        commentEntity.from_user_id = user.userId_int
        commentEntity.from_nickname = user.nickname
        DiscoverTrack.trackDiscover1508("0")

        commentCallback = { geter, callbackCode ->
            when (callbackCode) {
                // Code 514 passes arg1 from the result along with the locally built comment. Codes
                // 1026 and 1282 report errors.
                514 -> onSuccess?.invoke(geter.arg1, commentEntity, geter.message)
                1026, 1282 -> onError?.invoke(geter.message)
            }
        }
        logic = ReplyListLoader(scene, this)
        logic?.publishCommentReply(replyEntity, commentEntity, replyEntity.reply_id, -1, content)
    }

    fun cancel() {
        logic?.cancel()
    }

    // Reply result codes go to the reply callback while a reply is pending, any other to the
    // comment callback.
    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // A null result holder is replaced with a fresh UIGeter, so the lambdas always receive a
        // non-null one. The flag clears after one reply code.
        if (awaitingReply && (callbackCode == 513 || callbackCode == 1025 || callbackCode == 1281)) {
            replyCallback?.invoke(geter ?: UIGeter(), callbackCode)
            awaitingReply = false
        } else {
            commentCallback?.invoke(geter ?: UIGeter(), callbackCode)
        }
    }
}
