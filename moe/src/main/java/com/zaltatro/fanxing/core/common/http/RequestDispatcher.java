package com.zaltatro.fanxing.core.common.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Sends a prepared request; the clients of this package stack on one another through it.
 */
public interface RequestDispatcher {
    void get(RequestPackage request, AsyncHttpResponseHandler callback);

    void post(RequestPackage request, AsyncHttpResponseHandler callback);
}
