package com.zaltatro.moe.news.entity;


/**
 * A reply notice: reply_type tells what was replied to.
 */
public class NewsReplyEntity extends NewsCommEntity {
    private int reply_type;
    private NewsCommContentEntity content;

    public int getReply_type() {
        return reply_type;
    }

    public NewsCommContentEntity getContent() {
        return content;
    }

    public void setContent(NewsCommContentEntity content) {
        this.content = content;
    }
}
