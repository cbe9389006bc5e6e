package com.zaltatro.moe.login.entity;

/** Posted on EventBus when the server asks for a bound phone number first, with its message. */
public class BindPhoneErrorEntity {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
