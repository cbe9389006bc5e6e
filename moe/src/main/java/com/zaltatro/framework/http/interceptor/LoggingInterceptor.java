/*
 * In debug mode only, logs each request's URL before it is sent, then the elapsed time and headers
 * once its response arrives.
 */
package com.zaltatro.framework.http.interceptor;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    public static final String TAG = "OkHttpStack";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // t1 stays zero outside debug mode and is read only when the second debug branch also
        // runs.
        long t1 = 0;
        if (KGLog.isDebug()) {
            t1 = System.nanoTime();
            KGLog.d(TAG, String.format("Sending request t1 :%s  url :%s",  t1, request.url()));
        }
        Response response = chain.proceed(request);
        if (KGLog.isDebug()) {
            long t2 = System.nanoTime();
            // Elapsed nanoseconds divided by 1e6 give milliseconds: 2,500,000 ns prints as 2.5ms.
            KGLog.e(TAG, String.format("Received response for %s in %.1fms%n%s",
                            response.request().url(), (t2 - t1) / 1e6d, response.headers()
            ));
        }
        return response;
    }
}
