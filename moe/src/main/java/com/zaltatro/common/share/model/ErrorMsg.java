/*
 * Carries only a failure message for share error callbacks; it is null when built without
 * arguments.
 */
package com.zaltatro.common.share.model;

public class ErrorMsg {
    private String message;

    public ErrorMsg() {
    }

    public ErrorMsg(String msg) {
        this.message = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }
}
