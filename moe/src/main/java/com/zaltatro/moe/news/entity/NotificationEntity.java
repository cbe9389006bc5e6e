package com.zaltatro.moe.news.entity;

/**
 * Notification carrying notice_type and a NewsCommContentEntity. toString prints content through
 * that entity's own toString.
 */
public class NotificationEntity extends NewsCommEntity {

    private int notice_type;

    private NewsCommContentEntity content;

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public NewsCommContentEntity getContent() {
        return content;
    }

    public void setContent(NewsCommContentEntity content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NotificationEntity{" +
                "notice_type=" + notice_type +
                ", content=" + content +
                '}';
    }
}
