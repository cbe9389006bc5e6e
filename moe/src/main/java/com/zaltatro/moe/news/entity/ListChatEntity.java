package com.zaltatro.moe.news.entity;

import com.zaltatro.moe.user.MoeUserEntity;
import java.io.Serializable;

/**
 * One chat in the message list: the friend (id and profile), the last message and its time in seconds,\nthe unread count and whether the friend is online.
 */
public class ListChatEntity implements Serializable {
    private int friend_id;
    private MoeUserEntity friend_info;
    private String content;
    private long create_time;
    private int msg_cnt;
    private int is_online;

    public int getFriend_id() {
        return friend_id;
    }

    public MoeUserEntity getFriend_info() {
        return friend_info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getMsg_cnt() {
        return msg_cnt;
    }

    public void setMsg_cnt(int msg_cnt) {
        this.msg_cnt = msg_cnt;
    }

    public int getIs_online() {
        return is_online;
    }

    /** One chat a friend: the message list drops a second copy of a friend's chat (AllMessageFragment.onPreAddData). */
    @Override
    public boolean equals(Object other) {
        return other instanceof ListChatEntity && ((ListChatEntity) other).friend_id == friend_id;
    }

    @Override
    public int hashCode() {
        return friend_id;
    }
}
