package com.zaltatro.fanxing.core.ack.retry;

import com.zaltatro.fanxing.core.ack.AckHostManager;

/**
 * Brings requests back to the configured hosts: after each ACK fetch and each network change, the
 * host remembered as the last one that answered is dropped, so every host key is tried again from
 * the first host of its list.
 */
public class RetryManager {

    private static final RetryManager INSTANCE = new RetryManager();

    public static RetryManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        AckHostManager.getInstance().reset();
    }
}
