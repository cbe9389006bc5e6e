package com.zaltatro.moe.news.entity;

/**
 * Carries index, increment and changeType. The constructor does not set chatUserId, which stays 0
 * until setChatUserId is called.
 */
public class ChatEvent {
    private int chatUserId;
    private int index;
    private int increment;
    private int changeType;

    public ChatEvent(int index, int increment, int changeType) {
        this.index = index;
        this.increment = increment;
        this.changeType = changeType;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(int chatUserId) {
        this.chatUserId = chatUserId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
