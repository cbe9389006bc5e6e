package com.zaltatro.fanxing.core.common.http;

import com.loopj.android.http.SyncHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The blocking client for requests made off the main thread, with the same SSL set-up as the async one. */
public class SyncHttpClientImpl extends SyncHttpClient {

    public SyncHttpClientImpl() {
        setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }
}
