/*
 * Wraps each response body in a ProgressResponseBody so the listener is told about download
 * progress as the body is read.
 */
package com.dordabex.okvolley.progress;

import com.android.volley.listener.ProgressResponseListener;
import com.android.volley.requestBody.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor{
    private ProgressResponseListener listener;

    public ProgressInterceptor(ProgressResponseListener progressResponseListener) {
        this.listener = progressResponseListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged; only the response body is replaced, and the code, headers
        // and other fields are kept by newBuilder.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
