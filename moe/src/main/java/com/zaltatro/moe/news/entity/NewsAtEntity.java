package com.zaltatro.moe.news.entity;

/**
 * An @ entry whose content is a BaseNewsContent, not a NewsCommContentEntity.
 */
public class NewsAtEntity extends NewsCommEntity {
    private int at_type;
    private BaseNewsContent content;

    public int getAt_type() {
        return at_type;
    }

    public void setAt_type(int at_type) {
        this.at_type = at_type;
    }

    public BaseNewsContent getContent() {
        return content;
    }

    public void setContent(BaseNewsContent content) {
        this.content = content;
    }
}
