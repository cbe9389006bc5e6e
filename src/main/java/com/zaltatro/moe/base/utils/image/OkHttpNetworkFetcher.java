package com.zaltatro.moe.base.utils.image;

import android.net.Uri;
import android.os.SystemClock;

import com.jalratia.wsing.http.RequestHeaders;
import com.facebook.imagepipeline.producers.ag;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.z;

public class OkHttpNetworkFetcher extends com.facebook.imagepipeline.a.a.a_2 {
    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void a(com.facebook.imagepipeline.a.a.a_2.a_3 fetchState,
                                  ag.a_2 callback) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect this value.
        fetchState.a = SystemClock.elapsedRealtime();
        Uri uri = fetchState.e();
        try {
            z.a_2 requestBuilder = new z.a_2()
                    .a(new okhttp3.d.a_2().b().d())
                    .a(uri.toString()).a();
            com.facebook.imagepipeline.common.a_2 bytesRange = fetchState.b().a().i();
            // A Range header is sent only when the fetch state yields a non-null range.
            if (bytesRange != null) {
                requestBuilder.b("Range", bytesRange.a());
            }

            Map<String, String> headers = RequestHeaders.buildHeaders();
            for(String key : headers.keySet()){
                requestBuilder.a(key, headers.get(key));
            }

            a(fetchState, callback, requestBuilder.c());
        } catch (Exception e) {
            callback.a(e);
        }
    }
}
