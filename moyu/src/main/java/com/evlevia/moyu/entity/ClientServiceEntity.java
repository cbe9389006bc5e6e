/*
 * Plain data holder for a help entry, with a title, an answer, an id, a creation value and a
 * beUsed flag, each behind a getter and setter. It has no logic; unset strings stay null, createAt
 * stays 0 and beUsed stays false.
 */
package com.evlevia.moyu.entity;

public class ClientServiceEntity {

    private boolean beUsed;
    private long createAt;
    private String helpAnswer;
    private String helpTitle;
    private String id;

    public long getCreateAt() {
        return createAt;
    }

    public String getHelpAnswer() {
        return helpAnswer;
    }

    public String getHelpTitle() {
        return helpTitle;
    }

    public String getId() {
        return id;
    }

    public boolean isBeUsed() {
        return beUsed;
    }

    public void setBeUsed(boolean beUsed) {
        this.beUsed = beUsed;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setHelpAnswer(String helpAnswer) {
        this.helpAnswer = helpAnswer;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }

    public void setId(String id) {
        this.id = id;
    }
}
