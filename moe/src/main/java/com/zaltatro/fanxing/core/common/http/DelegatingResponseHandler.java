/*
 * Forwards onSuccess, onFailure and onFinish to the wrapped handler, so a subclass can override
 * one of them, intercept the response and call super to pass it on. Other callbacks of
 * AsyncHttpResponseHandler are not forwarded.
 */
package com.zaltatro.fanxing.core.common.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class DelegatingResponseHandler extends AsyncHttpResponseHandler {

    protected AsyncHttpResponseHandler delegate;

    public DelegatingResponseHandler(AsyncHttpResponseHandler mOriginResponse) {
        delegate = mOriginResponse;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        delegate.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        delegate.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onFinish() {
        delegate.onFinish();
    }
}
