package com.zaltatro.moe.news.entity;

import com.zaltatro.moe.user.MoeUserEntity;

import java.io.Serializable;

/**
 * One chat message. Serialization only succeeds if every field type, including MoeUserEntity, is
 * also serializable.
 */
public class ChatEntity implements Serializable{

    private int m_id;

    private int user_id;

    private int sender_id;

    private String content;

    private MoeUserEntity user_info;

    private MoeUserEntity send_user_info;

    private long create_time;
    private boolean mError;
    public ChatEntity() {
    }

    /**
     * Holds only m_id. Since equals compares m_id alone, this is enough to match a message already
     * in a list.
     */
    public ChatEntity(int m_id) {
        this.m_id = m_id;
    }

    public MoeUserEntity getSend_user_info() {
        return send_user_info;
    }

    public void setSend_user_info(MoeUserEntity send_user_info) {
        this.send_user_info = send_user_info;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MoeUserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(MoeUserEntity user_info) {
        this.user_info = user_info;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    /**
     * Equality depends only on m_id, so two messages with the same id but different content or
     * error state are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain ChatEntity.
        if (o == null || getClass() != o.getClass()) return false;

        ChatEntity that = (ChatEntity) o;

        return m_id == that.m_id;

    }

    @Override
    public int hashCode() {
        return m_id;
    }

}
