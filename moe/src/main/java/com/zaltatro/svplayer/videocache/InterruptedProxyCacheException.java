package com.zaltatro.svplayer.videocache;

/**
 * The download thread was interrupted (the proxy is shutting down); not an error.
 */
public class InterruptedProxyCacheException extends ProxyCacheException {
    public InterruptedProxyCacheException(String message) {
        super(message);
    }
}
