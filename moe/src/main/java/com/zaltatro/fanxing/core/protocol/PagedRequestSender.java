/*
 * Sends a request for one page and reports through a response callback.
 */
package com.zaltatro.fanxing.core.protocol;

public interface PagedRequestSender {
    void send(boolean load, int page, int pageSize, CacheableProtocol.ResponseCallback callback);
}
