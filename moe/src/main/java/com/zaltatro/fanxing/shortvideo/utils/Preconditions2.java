package com.zaltatro.fanxing.shortvideo.utils;

/**
 * Throws with the caller's message and otherwise returns the reference unchanged, so it can be
 * used inline.
 */
public final class Preconditions2 {
    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference An object reference.
     * @param errorMessage The exception message to use if the check fails.
     * @return The non-null reference that was validated.
     * @throws NullPointerException if {@code reference} is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
