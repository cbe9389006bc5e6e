/*
 * Extends Fresco's OkHttp network fetcher so that each image download builds its own request. The
 * request carries no-store cache control, an optional byte Range and the app's common headers, and
 * is then passed to the parent's fetchWithRequest.
 */
package com.zaltatro.moe.base.utils.image;

import android.net.Uri;
import android.os.SystemClock;

import com.jalratia.wsing.http.RequestHeaders;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.CacheControl;
import okhttp3.Request;

public class OkHttpNetworkFetcher extends com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher {
    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void fetch(OkHttpNetworkFetchState fetchState,
                                  NetworkFetcher.Callback callback) {
        fetchState.submitTime = SystemClock.elapsedRealtime();
        Uri uri = fetchState.getUri();
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .cacheControl(new CacheControl.Builder().noStore().build())
                    .url(uri.toString()).get();
            BytesRange bytesRange = fetchState.getContext().getImageRequest().getBytesRange();
            if (bytesRange != null) {
                requestBuilder.header("Range", bytesRange.toHttpRangeHeaderValue());
            }

            Map<String, String> headers = RequestHeaders.buildHeaders();
            for(String key : headers.keySet()){
                // addHeader appends, so a name that is already set, such as Range, is sent twice
                // rather than replaced.
                requestBuilder.addHeader(key, headers.get(key));
            }

            fetchWithRequest(fetchState, callback, requestBuilder.build());
        } catch (Exception e) {
            // Any exception raised while building the request, such as OkHttp rejecting a URL it
            // cannot parse, goes to the pipeline through the callback instead of propagating.
            callback.onFailure(e);
        }
    }
}
