/*
 * Process-wide dispatcher that finally runs requests with the loopj clients. get and post first
 * rewrite the URL through pointAtHost and then choose a client by the calling thread. On the main
 * thread the asynchronous client runs the request in the background; on any other thread the
 * synchronous client runs it on that thread. A single instance, created on the first getInstance,
 * holds both clients.
 */
package com.zaltatro.fanxing.core.common.http;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClientHolder implements RequestDispatcher {

    private AsyncHttpClient asyncClient;

    private SyncHttpClient syncClient;

    private static class SingletonHolder {
        /**
         * Initializing the holder class creates the instance lazily and once only, even across
         * threads.
         */
        private static HttpClientHolder INSTANCE = new HttpClientHolder();
    }

    public static HttpClientHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpClientHolder() {
        asyncClient = new SslAsyncHttpClient();
        syncClient = new SyncHttpClientImpl();
    }

    /**
     * The setting "fanxing.host" (host or host:port, a system property) sends every request to
     * that host, keeping the path and query; unset, a URL goes where it names.
     */
    static String pointAtHost(String url) {
        String host = System.getProperty("fanxing.host");
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        Matcher m = HOST.matcher(url);
        return m.find() ? "http://" + host + url.substring(m.end()) : url;
    }

    /**
     * Matches the scheme, the :// and the authority up to the first /, ? or #.
     */
    private static final Pattern HOST = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    @Override
    public void get(RequestPackage request, AsyncHttpResponseHandler callback) {
        request.url = pointAtHost(request.url);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Async mode makes the callback deliver its results through the main thread's Looper
            // rather than on the worker thread.
            callback.setUseSynchronousMode(false);
            asyncClient.get(request.context, request.url, request.headers, request.params, callback);
        } else {
            syncClient.get(request.context, request.url, request.headers, request.params, callback);
        }
    }

    @Override
    public void post(RequestPackage request, AsyncHttpResponseHandler callback) {
        request.url = pointAtHost(request.url);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.setUseSynchronousMode(false);
            // A non-null entity is sent as the body, and the params are then not used.
            if (request.entity == null) {
                asyncClient.post(request.context, request.url, request.headers, request.params, request.contentType, callback);
            } else {
                asyncClient.post(request.context, request.url, request.headers, request.entity, request.contentType, callback);
            }

        } else {
            if (request.entity == null) {
                syncClient.post(request.context, request.url, request.headers, request.params, request.contentType, callback);
            } else {
                syncClient.post(request.context, request.url, request.headers, request.entity, request.contentType, callback);
            }
        }
    }
}
