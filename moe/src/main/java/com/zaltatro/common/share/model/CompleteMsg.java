/*
 * Holds a result code and message for share-completion callbacks; both can be changed later, and
 * the no-argument constructor leaves them at 0 and null.
 */
package com.zaltatro.common.share.model;

public class CompleteMsg {
    private int code;
    private String message;

    public CompleteMsg() {
    }

    public CompleteMsg(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    @Override
    public String toString() {
        return "CompleteMsg{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
