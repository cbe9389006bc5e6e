/*
 * Binds replies that the list cannot fully show. Any non-empty text is displayed, and picture or
 * recording replies get a placeholder label saying that kind is not shown yet.
 */
package com.zaltatro.moe.video.adapter

import android.text.TextUtils
import android.view.View
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.widget.textview.ReplysView
import com.pixiv.dfghsa.R

class UnsupportedCommentViewHolder(itemView: View) : CommentReplyViewHolder(itemView) {

    override fun bindReply(reply: CmyReplyEntity) {
        super.bindReply(reply)
        val contentView = getView(R.id.content) as ReplysView
        if (!TextUtils.isEmpty(reply.getContent())) {
            contentView.setVisibility(View.VISIBLE)
            contentView.setDynamicText(reply.getContent())
        } else {
            contentView.setVisibility(View.GONE)
        }
        val unsupportedView = getTextView(R.id.tv_unsupported)
        // Other types set the label to GONE, because a reused holder may still show a placeholder
        // from an earlier bind.
        when (reply.viewType) {
            CmyReplyEntity.TYPE_COMMENT_PICS -> {
                unsupportedView.setText("【图片暂时不支持显示】")
                unsupportedView.setVisibility(View.VISIBLE)
            }
            CmyReplyEntity.TYPE_COMMENT_RECORD -> {
                unsupportedView.setText("【录音暂时不支持显示】")
                unsupportedView.setVisibility(View.VISIBLE)
            }
            else -> unsupportedView.setVisibility(View.GONE)
        }
    }
}
