/*
 * Pairs a result code with its message. Both are fixed once constructed.
 */
package com.zaltatro.fanxing.core.common.event;

public class Result {
    public final int code;
    public final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
