// Stand-in for the modified Volley library's RequestQueue: runs each request on a pool of network
// threads through the given HTTP stack, retries as its retry policy allows, and delivers the parsed
// result or a typed error on the main looper with the request's code. Requests that ask to be
// cached get the last reply for their URL first, through their cache listener.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HttpStack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final int THREAD_POOL_SIZE = 4;

    private final HttpStack mStack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = Collections.synchronizedSet(new HashSet<Request<?>>());
    private final Map<String, Cache.Entry> mCache = new ConcurrentHashMap<>();
    private ExecutorService mExecutor;

    public RequestQueue(HttpStack stack) {
        mStack = stack;
    }

    public synchronized void start() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        mCurrentRequests.add(request);
        // Unlike Volley, which keeps cache entries on disk and serves a fresh one without going to
        // the network, this stub holds them in memory with no expiry and always sends the request
        // as well.
        if (request.shouldCache()) {
            Cache.Entry entry = mCache.get(request.getCacheKey());
            if (entry != null) {
                final Response<T> cached = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders));
                if (cached.isSuccess()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) {
                                request.deliverCacheResponse(cached.result);
                            }
                        }
                    });
                }
            }
        }
        start();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /**
     * Cancels every request whose tag equals the given one.
     */
    public void cancelAll(Object tag) {
        // A null tag is silently ignored here, while Volley throws IllegalArgumentException.
        if (tag == null) {
            return;
        }
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        if (request.isCanceled()) {
            mCurrentRequests.remove(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
            if (response.isSuccess() && request.shouldCache() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
            }
        } catch (VolleyError error) {
            response = Response.error(error);
        }
        final Response<T> result = response;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentRequests.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            HttpResponse httpResponse;
            try {
                // No validation headers are added for a cached entry, unlike Volley's
                // BasicNetwork, which sends them.
                httpResponse = mStack.performRequest(request, Collections.<String, String>emptyMap());
            } catch (IOException e) {
                if (request.isCanceled()) {
                    throw new VolleyError(e);
                }
                // Every IOException is retried here, while Volley retries only timeouts and 401 or
                // 403 replies, and fails at once when no connection is made.
                request.getRetryPolicy().retry(new VolleyError(e));
                continue;
            }
            try {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Header header : httpResponse.getAllHeaders()) {
                    headers.put(header.getName(), header.getValue());
                }
                HttpEntity entity = httpResponse.getEntity();
                byte[] data = entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
                NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers);
                if (statusCode < 200 || statusCode > 299) {
                    throw new VolleyError(networkResponse);
                }
                return networkResponse;
            } catch (IOException e) {
                throw new VolleyError(e);
            }
        }
    }
}
