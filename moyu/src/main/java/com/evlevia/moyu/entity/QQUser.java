/*
 * Holds a QQ user's nickname and figureurl_qq_2, each with a getter and setter.
 */
package com.evlevia.moyu.entity;

/**
 * The QQ user as its SDK answers.
 */
public class QQUser {
    private String nickname;
    /**
     * The underscored name stands as it is, and the accessors copy it.
     */
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
