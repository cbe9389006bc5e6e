/*
 * Binds a reply row: after the base reply binding, it shows the reply text or hides that view when
 * there is none.
 */
package com.zaltatro.moe.video.adapter

import android.text.TextUtils
import android.view.View

import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.widget.textview.ReplysView
import com.pixiv.dfghsa.R

class ReplyViewHolder(itemView: View) : CommentReplyViewHolder(itemView) {

    override fun bindReply(reply: CmyReplyEntity) {
        super.bindReply(reply)
        val replyContent = getView<ReplysView>(R.id.content)
        val content = reply.content
        // Null or empty content hides the view with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(content)) {
            replyContent.visibility = View.VISIBLE
            replyContent.setDynamicText(content)
        } else {
            replyContent.visibility = View.GONE
        }
    }
}
