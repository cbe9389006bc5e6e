/*
 * Mutable holder pairing a comment and a reply with an integer flag, each set and read through
 * plain accessors. Nothing is set at construction, so both entities start null and the flag starts
 * at 0.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;

public class CommentActionState {

    private CmyReplyEntity reply;
    private CmyCommentEntity comment;

    public CmyReplyEntity getReply() {
        return reply;
    }

    public void setReply(CmyReplyEntity reply) {
        this.reply = reply;
    }

    public CmyCommentEntity getComment() {
        return comment;
    }

    public void setComment(CmyCommentEntity comment) {
        this.comment = comment;
    }

    public int getEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    private int eventFlag;
}
