package com.zaltatro.shortvideo.core.user.entity;

/**
 * The outcome of a successful login: the user's ids, the session token and whether the account
 * was just created.
 */
public class LoginState {

    public long userId;

    public long kugouId;

    public String token;

    public boolean isNew;

    public LoginState(long userId, long kugouId, String token, boolean isNew) {
        this.userId = userId;
        this.kugouId = kugouId;
        this.token = token;
        this.isNew = isNew;
    }
}
