package com.zaltatro.svplayer.videocache;

/**
 * Failures of the caching proxy for a URL: {@link HttpProxyCacheServer#ERROR_HTTP_OUT_OF_RANGE},
 * {@link HttpProxyCacheServer#ERROR_HTTP_OUT_OF_COUNT} or {@link HttpProxyCacheServer#ERROR_PROXY}.
 */
public interface HttpProxyCacheListener {
    void onHttpProxyState(String url, int errorCode);
}
