/*
 * Re-sends a request while the server answers with a 5xx status, up to maxRetry extra attempts,
 * and returns the last response.
 */
package com.zaltatro.framework.http.interceptor;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  重连拦截器
 */
public class RetryConnectIntercepter implements Interceptor {

    public int maxRetry;//最大重试次数

    public RetryConnectIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        Response response = chain.proceed(request);
        // With maxRetry 1, a 503 followed by another 503 makes two calls in total and returns the
        // second 503.
        while (response.code() >= 500 && retryNum < maxRetry ) {
            retryNum++;
            KGLog.d("OkHttpClientUtil", "重试 ：retryNum=" + retryNum);
            // The earlier response is closed before proceeding again so its connection is
            // released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
