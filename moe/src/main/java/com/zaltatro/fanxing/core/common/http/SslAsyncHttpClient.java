/*
 * AsyncHttpClient that installs the SSLSocketFactory from Apache HttpClient's getSocketFactory for
 * https and gives each request its own HttpContext.
 */
package com.zaltatro.fanxing.core.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SslAsyncHttpClient extends AsyncHttpClient {

    public SslAsyncHttpClient() {
        setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // The new BasicHttpContext has the shared context as its parent, so attributes a request
        // sets stay on its own context while lookups still fall back to the shared ones.
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
