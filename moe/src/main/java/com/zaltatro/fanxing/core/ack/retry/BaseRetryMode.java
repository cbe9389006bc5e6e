/*
 * Makes retry modes that link themselves into a chain as they are built and report each attempt's
 * outcome under a key and the host of the attempt's URL. Subclasses supply reportRequestResult.
 */
package com.zaltatro.fanxing.core.ack.retry;

import com.zaltatro.fanxing.core.ack.entity.RetryParam;

/** A retry mode linked after the mode tried before it; success and failure are reported per host. */
public abstract class BaseRetryMode implements AckMode {

    private final RetryParam retryParam;
    private AckMode next;

    protected BaseRetryMode(RetryParam retryParam, AckMode lastRetryMode) {
        this.retryParam = retryParam;
        // Building a mode sets the earlier mode's next to it; a null or non-BaseRetryMode
        // predecessor stays unlinked.
        if (lastRetryMode instanceof BaseRetryMode) {
            ((BaseRetryMode) lastRetryMode).next = this;
        }
    }

    public RetryParam getRetryParam() {
        return retryParam;
    }

    @Override
    public RetryParam getConfig() {
        return retryParam;
    }

    @Override
    public AckMode next() {
        return next;
    }

    @Override
    public void recordSuccess() {
        reportRequestResult(getAckKey(), getHost(), true);
    }

    @Override
    public void recordFailure(Exception e) {
        reportRequestResult(getAckKey(), getHost(), false);
    }

    /**
     * By default the key is the host, unless a subclass overrides it.
     */
    protected String getAckKey() {
        return getHost();
    }

    protected String getHost() {
        // No param or URL gives ""; a URL without a host gives null.
        return retryParam == null || retryParam.url == null ? "" : android.net.Uri.parse(retryParam.url).getHost();
    }

    public abstract int reportRequestResult(String ackKey, String host, boolean isSuccess);
}
