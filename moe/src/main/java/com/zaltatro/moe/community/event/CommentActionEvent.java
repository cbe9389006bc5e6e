/*
 * Mutable event holding a type code (0 until set) and the reply and comment it concerns, all
 * filled in through setters after construction.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;

public class CommentActionEvent {

    private CmyReplyEntity reply;
    private CmyCommentEntity comment;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    private int eventType = 0;

    public void setReply(CmyReplyEntity reply) {
        this.reply = reply;
    }

    public void setComment(CmyCommentEntity comment) {
        this.comment = comment;
    }
}
