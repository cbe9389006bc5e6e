package com.zaltatro.moe.user;

/** The stored sign-in session: its id is sent as the session header. */
public class Session {

    private String id;

    public String getId() {
        return id;
    }
}
