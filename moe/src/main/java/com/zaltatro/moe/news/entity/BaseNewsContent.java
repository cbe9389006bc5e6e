package com.zaltatro.moe.news.entity;


/**
 * The content of a message: its text, with the target of a tap inherited.
 */
public class BaseNewsContent extends BaseClickEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
