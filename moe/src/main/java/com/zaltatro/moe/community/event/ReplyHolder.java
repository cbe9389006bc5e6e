/*
 * Event wrapping a single reply, set at construction and read back through getReply.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.CmyReplyEntity;

public class ReplyHolder {
    private CmyReplyEntity reply;

    public ReplyHolder(CmyReplyEntity reply){
        this.reply = reply;
    }

    public CmyReplyEntity getReply(){
        return reply;
    }
}
