/*
 * Reports a sent comment, with its parent reply id, or a sent reply back to the caller.
 */
package com.zaltatro.moe.plan.dialog

import com.zaltatro.moe.common.entity.CommReplyEntity
import com.zaltatro.moe.community.entity.CmyCommentEntity

interface PlanCommentCallback {
    fun onCommentSuccess(replyId: Int, commentEntity: CmyCommentEntity)
    fun onReplySuccess(replyEntity: CommReplyEntity)
}
