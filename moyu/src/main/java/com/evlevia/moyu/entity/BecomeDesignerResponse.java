package com.evlevia.moyu.entity;

/**
 * The answer to a designer application: a message and the user's new token.
 */
public class BecomeDesignerResponse {
    private String message;
    private String token;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
