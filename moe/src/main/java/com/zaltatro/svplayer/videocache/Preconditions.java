/*
 * Static null check that throws NullPointerException without a message, else returns the argument.
 */
package com.zaltatro.svplayer.videocache;

/**
 * Argument checks of the video cache.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
