/*
 * Cancellation result that carries the same code and message as a completion result.
 */
package com.zaltatro.common.share.model;

public class CancelMsg extends CompleteMsg {
    public CancelMsg() {
    }

    public CancelMsg(int code, String msg) {
        super(code, msg);
    }
}
