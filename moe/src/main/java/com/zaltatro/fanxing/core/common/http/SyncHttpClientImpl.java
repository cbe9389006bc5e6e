package com.zaltatro.fanxing.core.common.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/** The blocking client for requests made off the main thread, with the same SSL set-up as the async one. */
public class SyncHttpClientImpl extends SyncHttpClient {

    public SyncHttpClientImpl() {
        setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    /**
     * The worker threads share this client, and the library hands each request the client's one context, where the
     * request's connection is kept while it is made: a request made at once on another thread could take that one, given
     * back already, and fail before it was sent. Each request keeps its own over the client's.
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
