/*
 * Adds two things to the fields every message carries: like_type, which has no setter, and the
 * liked item's text, pictures and tap target as a NewsCommContentEntity.
 */
package com.zaltatro.moe.news.entity;


/**
 * A like notice: like_type tells what was liked.
 */
public class NewsLikeEntity extends NewsCommEntity {
    private int like_type;
    private NewsCommContentEntity content;

    public int getLike_type() {
        return like_type;
    }

    public NewsCommContentEntity getContent() {
        return content;
    }

    public void setContent(NewsCommContentEntity content) {
        this.content = content;
    }
}
