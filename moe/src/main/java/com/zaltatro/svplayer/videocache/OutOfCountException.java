package com.zaltatro.svplayer.videocache;

/**
 * A URL was requested more often than RequestCountCheck allows.
 */
public class OutOfCountException extends Exception {
    public OutOfCountException(String message) {
        super(message);
    }
}
