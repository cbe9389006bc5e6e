package com.zaltatro.moe.news.entity;


/**
 * An official message: a title, a picture and text, and where a tap leads.
 */
public class NewsOfficialEntity extends NewsCommEntity {
    private NewsCommContentEntity content;

    public NewsCommContentEntity getContent() {
        return content;
    }

    public void setContent(NewsCommContentEntity content) {
        this.content = content;
    }
}
