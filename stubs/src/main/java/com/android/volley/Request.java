// Stand-in for the modified Volley library's Request (not served by any registry). Unlike stock
// Volley, a request carries a request code that both listeners get back, an optional cache
// listener, upload and download progress listeners, an asynchronous body source, and a canceller
// that stops the HTTP call in flight when the request is cancelled.
package com.android.volley;

import com.android.volley.listener.AsyncBodyInterface;
import com.android.volley.listener.ProgressRequestListener;
import com.android.volley.listener.ProgressResponseListener;
import com.dordabex.okvolley.Callback2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    protected int mReqCode;
    protected Response.CacheListener<T> mCacheListener;
    private Object mTag;
    private boolean mShouldCache;
    private volatile boolean mCanceled;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private AsyncBodyInterface mAsyncBodyInterface;
    private ProgressRequestListener mProgressRequestListener;
    private ProgressResponseListener mProgressResponseListener;
    private volatile Callback2 mHttpCancel;

    public Request(int method, String url, Response.ErrorListener listener, int reqCode) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        mReqCode = reqCode;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public final int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    public void setAsyncBodyInterface(AsyncBodyInterface asyncBodyInterface) {
        mAsyncBodyInterface = asyncBodyInterface;
    }

    public AsyncBodyInterface getAsyncBodyInterface() {
        return mAsyncBodyInterface;
    }

    public void setProgressRequestListener(ProgressRequestListener listener) {
        mProgressRequestListener = listener;
    }

    public ProgressRequestListener getProgressRequestListener() {
        return mProgressRequestListener;
    }

    public void setProgressResponseListener(ProgressResponseListener listener) {
        mProgressResponseListener = listener;
    }

    public ProgressResponseListener getProgressResponseListener() {
        return mProgressResponseListener;
    }

    /**
     * The HTTP stack hands in the canceller of the call in flight, and takes it back (null) once the
     * reply is in.
     */
    public void setHttpCancel(Callback2 httpCancel) {
        mHttpCancel = httpCancel;
    }

    /**
     * Marks the request cancelled, so nothing is delivered, and stops its HTTP call if one is running.
     */
    public void cancel() {
        mCanceled = true;
        Callback2 httpCancel = mHttpCancel;
        if (httpCancel != null) {
            httpCancel.cancel(mTag);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * The parameters of {@link #getParams()}, form encoded; null when there are none.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    /**
     * A copy from the cache, handed over before the network answers.
     */
    protected void deliverCacheResponse(T response) {
        if (mCacheListener != null) {
            mCacheListener.cacheListener(response, mReqCode);
        }
    }

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error, mReqCode);
        }
    }
}
