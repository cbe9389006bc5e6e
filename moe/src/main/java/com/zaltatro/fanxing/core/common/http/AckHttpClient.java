/*
 * Sends a request through a list of alternative URLs and falls back to the next one when an
 * attempt fails. get and post store the request and the caller's handler, swap the URL for the
 * first mode that AckModeManager returns for it, and pass the request to the HttpClientHolder
 * singleton wrapped in an AckResponseHandler. Each attempt's outcome is recorded on its AckMode. A
 * failure then either resends the same RequestPackage with the next mode's URL through doRetry or
 * reaches the caller. All attempts of one request share these fields, so an instance serves a
 * single request.
 */
package com.zaltatro.fanxing.core.common.http;

import android.os.SystemClock;

import com.zaltatro.fanxing.core.ack.retry.AckMode;
import com.zaltatro.fanxing.core.ack.retry.AckModeManager;
import com.zaltatro.fanxing.core.common.base.helper.AppConfigHelper;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;

public class AckHttpClient implements RequestDispatcher {

    private RequestDispatcher delegate;

    private RequestPackage request;

    /**
     * Candidate modes looked up by the request's original URL; null or empty means there is no
     * fallback.
     */
    private List<AckMode> ackModes;

    private AsyncHttpResponseHandler responseHandler;

    /**
     * Position in ackModes of the attempt in flight; only onFailure advances it, so onSuccess
     * credits the mode that actually answered.
     */
    private int ackIndex = 0;

    /**
     * Set by post and never cleared; doRetry reads it to resend with the same method.
     */
    private boolean isPost;

    public AckHttpClient() {
        delegate = HttpClientHolder.getInstance();
    }


    @Override
    public void get(RequestPackage request, AsyncHttpResponseHandler responseHandler) {
        prepareRequest(request, responseHandler);
        delegate.get(request, new AckResponseHandler(responseHandler));
    }

    @Override
    public void post(RequestPackage request, AsyncHttpResponseHandler responseHandler) {
        isPost = true;
        prepareRequest(request, responseHandler);
        delegate.post(request, new AckResponseHandler(responseHandler));
    }

    private void prepareRequest(RequestPackage request, AsyncHttpResponseHandler responseHandler) {
        this.request = request;
        this.responseHandler = responseHandler;
        applyAckMode(request);
    }

    private void applyAckMode(RequestPackage request) {
        ackModes = AckModeManager.getInstance().getModes(request.url);
        if (ackModes != null && !ackModes.isEmpty()) {
            // The first attempt uses mode 0, which matches the initial ackIndex of 0.
            request.url = ackModes.get(0).getConfig().url;
        }
    }

    /**
     * A new one is created for each attempt, and its finished flag belongs to that attempt alone.
     */
    private class AckResponseHandler extends DelegatingResponseHandler {

        private boolean finished;

        public AckResponseHandler(AsyncHttpResponseHandler mOriginResponse) {
            super(mOriginResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            AckMode ackMode = null;
            if (ackModes != null && !ackModes.isEmpty()) {
                ackMode = ackModes.get(ackIndex);
            }
            if (ackMode != null) {
                ackMode.getConfig().elapsedTime = SystemClock.elapsedRealtime() - ackMode.getConfig().startTime;
                ackMode.recordSuccess();
            }
            finished = true;
            super.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only Exceptions take part in fallback; any other Throwable, and any request without
            // modes, goes straight to the caller.
            if (ackModes != null && !ackModes.isEmpty() && error instanceof Exception) {
                LogUtils.debug("VerifyCodeTest", "AckHttpClient sendFailureMessage process ack logic, current url: " + request.url);
                int retrySize = ackModes.size();
                AckMode retryMode = null;
                // With modes [A, B, C], a failure of A moves ackIndex to 1 and selects B, and a
                // failure of B selects C. A failure of C moves ackIndex to 3 and leaves retryMode
                // null, so the failure is recorded on C at index 2.
                if (++ackIndex < retrySize) {
                    retryMode = ackModes.get(ackIndex);
                }
                AckMode lastRetryMode;
                // With no mode left, the failure is recorded on the last mode. Otherwise it is
                // recorded on the mode that just failed.
                if (retryMode == null) {
                    lastRetryMode = ackModes.get(retrySize - 1);
                } else {
                    lastRetryMode = ackModes.get(ackIndex - 1);
                }
                Exception cause = (Exception) error;
                if (lastRetryMode != null) {
                    lastRetryMode.getConfig().elapsedTime = SystemClock.elapsedRealtime() - lastRetryMode.getConfig().startTime;
                    lastRetryMode.recordFailure(cause);
                    //如果是post请求，且出现了超时（无论是建立连接超时、读取超时），且路径命中配置，那么不重试
                    if (isPost && cause instanceof SocketTimeoutException) {
                        try {
                            // The path comes from the failed mode's URL; if it cannot be parsed,
                            // the retry decision stays as it was.
                            URI url = new URI(lastRetryMode.getConfig().url);
                            String path = url.getPath();
                            if (AppConfigHelper.isInAckWhiteList(path)) {
                                retryMode = null;
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (retryMode != null) {
                    LogUtils.debug("VerifyCodeTest", "AckHttpClient sendFailureMessage retryMode not null, will do retry");
                    // The same RequestPackage object is reused, so only its URL changes between
                    // attempts.
                    request.url = retryMode.getConfig().url;
                    doRetry();
                } else {
                    LogUtils.debug("VerifyCodeTest", "AckHttpClient sendFailureMessage retryMode is null, do fail");
                    super.onFailure(statusCode, headers, responseBody, error);
                    finished = true;
                }
            } else {
                super.onFailure(statusCode, headers, responseBody, error);
                finished = true;
            }
        }

        @Override
        public void onFinish() {
            // Stays false when a retry followed, so the library's onFinish for the failed attempt
            // is swallowed and the caller sees one finish per request.
            if (finished) {
                super.onFinish();
            }
        }
    }

    /**
     * Resends on the thread that delivered the failure; HttpClientHolder then picks its async or
     * sync client by that thread.
     */
    private void doRetry() {
        LogUtils.debug("VerifyCodeTest", "AckHttpClient doRetry Thread:" + Thread.currentThread().getName());
        if (isPost) {
            delegate.post(request, new AckResponseHandler(responseHandler));
        } else {
            delegate.get(request, new AckResponseHandler(responseHandler));
        }
    }
}
