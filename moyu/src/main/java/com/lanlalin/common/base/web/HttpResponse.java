package com.lanlalin.common.base.web;

/**
 * The envelope of a server answer: code 1 means success and data holds the result.
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
