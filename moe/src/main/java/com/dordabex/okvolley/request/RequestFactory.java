/*
 * Turns a Volley request into an OkHttp call, runs it on the calling thread, and returns the raw
 * OkHttp response. Along the way it picks a client, sets the URL and tag, and copies the headers.
 * It then maps the method code to a body, and registers a CallCanceller on the Volley request
 * before the call runs. Upload progress is reported by a request body that writes in chunks, and
 * download progress by a client that carries ProgressInterceptor.
 */
package com.dordabex.okvolley.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.listener.ProgressRequestListener;
import com.dordabex.okvolley.CallCanceller;
import com.dordabex.okvolley.progress.ProgressInterceptor;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

public class RequestFactory {


    /**
     * A new client is built for each request only when a download progress listener is set, using
     * the request's timeout and an added ProgressInterceptor. Otherwise the client returned by
     * getOkHttpClient() is used.
     */
    private static okhttp3.OkHttpClient createClient(Request<?> request) throws AuthFailureError {
        okhttp3.OkHttpClient mOkHttpClient;
        if (request.getProgressResponseListener() != null) {
            int timeout = request.getTimeoutMs();
            OkHttpClient.Builder OkHttpClientBuilder = OkHttpClientUtil.getInstall().getHttpBuilder(timeout);
            OkHttpClientBuilder.addInterceptor(new ProgressInterceptor(request.getProgressResponseListener()));
            mOkHttpClient = OkHttpClientBuilder.build();
        } else {
            mOkHttpClient = OkHttpClientUtil.getInstall().getOkHttpClient();
        }
        return mOkHttpClient;
    }

    public static okhttp3.Response execute(Request<?> request , Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

        okhttp3.OkHttpClient mOkHttpClient = createClient(request);
        // The Volley tag is copied onto the OkHttp request, so CallCanceller and cancelTag can
        // match the call by that tag.
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder()
                .url(getBodyOrUrl(request))
                .tag(request.getTag());

        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet()) {
            // Headers from the request whose value is null or empty are dropped.
            if(!TextUtils.isEmpty(headers.get(name)))
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }
        // The additional headers are not filtered, but each value is escaped first.
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, escapeNonAscii(additionalHeaders.get(name)));
        }
        setConnectionParametersForRequest(okHttpRequestBuilder, request);
        //构建请求
        okhttp3.Request okHttpRequest = okHttpRequestBuilder.build();
        okhttp3.Call okHttpCall = mOkHttpClient.newCall(okHttpRequest);
        // The canceller must be set before execute, because execute blocks until the response
        // arrives and a cancel has to reach the live call.
        request.setHttpCancel(new CallCanceller(okHttpCall));

        return okHttpCall.execute();
    }

    /**
     * escape characters outside printable ASCII.
     * @param input value of the okhttp header
     * @return escaped ASCII string
     */
    private static String escapeNonAscii(String input) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = input.length();
        for(int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c > 0x1F && c < 0x7F) { // ASCII printable ~ del
                stringBuffer.append(c);
            } else {
                // Hex output
                stringBuffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return stringBuffer.toString();
    }

    private static String getBodyOrUrl(Request<?> request) throws AuthFailureError {
        // For a GET that has an async body interface, the body bytes are decoded with the platform
        // default charset and used as the URL itself.
        if (request.getAsyncBodyInterface() != null &&
                request.getMethod() == Request.Method.GET) {
            return new String(request.getBody());
        } else {
            return request.getUrl();
        }
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder,
                                                          Request<?> request) throws IOException, AuthFailureError {
        // maps the request's method code onto the OkHttp request builder
        switch (request.getMethod()) {
            // If the post body is null, no method is set, and the builder keeps OkHttp's default
            // of GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                // DEPRECATED_GET_OR_POST attaches a body only when the post body is non-null.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * POST and PUT build their body here. The upload progress variant is used only when a progress
     * request listener is set.
     */
    private static okhttp3.RequestBody createRequestBody(Request request) throws AuthFailureError {
        final byte[] body = request.getBody();
        // With no body, an empty body is returned.
        if (body == null) return RequestBody.create(null, new byte[0]);
        return (request.getProgressRequestListener() ==null)?new ByteArrayRequestBody(MediaType.parse(request.getBodyContentType()), body):createProgressBody(MediaType.parse(request.getBodyContentType()), body, request.getProgressRequestListener());
    }
    private static okhttp3.RequestBody createProgressBody(final okhttp3.MediaType contentType, final byte[] body, final ProgressRequestListener listener){
        return  new okhttp3.RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return body.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The body is written in reads of up to 1024 bytes, and the listener hears the
                // running total after each one. For a 2500-byte body the totals are 1024, 2048 and
                // 2500, and done is true only for the last. An empty body reads -1 at once, so the
                // listener is never called.
                final long totalBytes = contentLength();
                okio.Source source = Okio.source(new ByteArrayInputStream(body));
                Buffer buf = new Buffer();
                long readCountTotal = 0L;
                for (long readCount; (readCount = source.read(buf, 1024)) != -1; ) {
                    sink.write(buf, readCount);
                    readCountTotal += readCount;
                    if(listener != null){
                        KGLog.d("Buffered","totalBytes:"+totalBytes +"  remainingBytes:"+readCountTotal+"   readCount:"+readCount);
                        listener.onRequestProgress(readCountTotal, totalBytes, readCountTotal == totalBytes);
                    }
                }
                // The source wraps an in-memory stream, so closing it quietly releases nothing
                // beyond that stream.
                Util.closeQuietly(source);
            }
        };
    }
}
