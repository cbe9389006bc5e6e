package com.zaltatro.svplayer.videocache;

/**
 * A failure of the video cache or its source.
 */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
