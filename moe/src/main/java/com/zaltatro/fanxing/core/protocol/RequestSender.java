/*
 * Sends a request with a pullUp flag and reports through a response callback.
 */
package com.zaltatro.fanxing.core.protocol;

public interface RequestSender {
    void send(boolean pullUp, CacheableProtocol.ResponseCallback callback);
}
