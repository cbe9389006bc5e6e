package com.zaltatro.moe.login.entity;

/**
 * Posted on EventBus when the session ends: signed out here (type 1 closes the settings screens),
 * or refused by the server (not signed in, signed in on another device), with the message to show.
 */
public class LoginErrorEntity {

    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
