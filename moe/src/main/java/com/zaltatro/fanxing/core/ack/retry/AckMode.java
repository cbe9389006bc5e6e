package com.zaltatro.fanxing.core.ack.retry;

import com.zaltatro.fanxing.core.ack.entity.RetryParam;

/** One way of sending a request (a host to try); modes form a chain that retries walk along. */
public interface AckMode {

    RetryParam getConfig();

    /** The mode to try after this one, or null. */
    AckMode next();

    void recordSuccess();

    void recordFailure(Exception e);
}
