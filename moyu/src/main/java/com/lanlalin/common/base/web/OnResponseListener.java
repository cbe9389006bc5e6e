package com.lanlalin.common.base.web;

/**
 * Result of a web call: the parsed data, an error the server answered with, or a failure to reach
 * the server (an HTTP status or one of the local codes 10000-10002).
 */
public interface OnResponseListener<T> {
    void onSuccess(T result);

    void onError(int code, String message);

    void onServerError(int code);
}
