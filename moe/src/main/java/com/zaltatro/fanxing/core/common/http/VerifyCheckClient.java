/*
 * Outermost request layer: it passes requests to a new AckHttpClient and checks each successful
 * response for a demand to verify. A response that carries the header Verify: true is not handed
 * to the caller. Instead, the verify-code helper from ModuleRouter starts for the request URL, and
 * its onCountdown reports a VerifyCodeException failure to the caller. Other successes and all
 * failures pass through unchanged. The request is kept in fields, so one instance serves one
 * request.
 */
package com.zaltatro.fanxing.core.common.http;

import android.util.Log;

import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.VerifyCodeHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class VerifyCheckClient implements RequestDispatcher {

    private RequestDispatcher delegate;

    private RequestPackage request;

    private AsyncHttpResponseHandler responseHandler;

    private boolean isPost;

    public VerifyCheckClient() {
        delegate = new AckHttpClient();
    }

    @Override
    public void get(RequestPackage request, AsyncHttpResponseHandler callback) {
        prepareRequest(request, callback);
        delegate.get(request, new VerifyResponseHandler(callback));
    }

    @Override
    public void post(RequestPackage request, AsyncHttpResponseHandler callback) {
        isPost = true;
        prepareRequest(request, callback);
        delegate.post(request, new VerifyResponseHandler(callback));
    }

    private void prepareRequest(RequestPackage request, AsyncHttpResponseHandler callback) {
        this.request = request;
        responseHandler = callback;
    }

    private void onVerifyRequired(final int statusCode, final Header[] headers) {
        // All layers share one RequestPackage, so request.url here is the URL after AckHttpClient
        // swapped in a mode URL and HttpClientHolder rewrote it.
        ModuleRouter.getInstance().verifyCodeHelper.requestVerifyCode(request.url, new VerifyCodeHelper.VerifyCodeCallback() {
            @Override
            public void onCountdown(int step, int errorCode) {
                // Each onCountdown call reports a failure with status 200, an empty body and a
                // VerifyCodeException; on this path the caller gets no onFinish.
                responseHandler.onFailure(200, headers, "".getBytes(), new VerifyCodeException());
            }
        });
    }

    private class VerifyResponseHandler extends DelegatingResponseHandler {

        private boolean finished;

        public VerifyResponseHandler(AsyncHttpResponseHandler callback) {
            super(callback);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (headers != null) {
                for (Header header : headers) {
                    // Both the header name and its value are matched ignoring case; the first
                    // matching header ends the scan, and the response body is dropped.
                    if ("Verify".equalsIgnoreCase(header.getName()) && "true".equalsIgnoreCase(header.getValue())) {
                        Log.d("VerifyCodeTest", "needCheckVerifyCode  return true");
                        onVerifyRequired(statusCode, headers);
                        return;
                    }
                }
            }
            finished = true;
            super.onSuccess(statusCode, headers, responseBody);
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            finished = true;
            super.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            if (finished) {
                super.onFinish();
            }
        }
    }
}
