package com.zaltatro.moe.news.entity;

/**
 * Adds only a NewsCommContentEntity content to the fields inherited from NewsCommEntity.
 */
public class NewsBlockEntity extends NewsCommEntity {

    private NewsCommContentEntity content;

    public NewsCommContentEntity getContent() {
        return content;
    }

    public void setContent(NewsCommContentEntity content) {
        this.content = content;
    }

}
