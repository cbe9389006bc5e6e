package com.evlevia.moyu.web;

/**
 * The body of a refused request (HTTP 400): the server's code, its message and, where it hands
 * one out, a token.
 */
public class MoYuErrorResponse {
    private int code;
    private String message;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
