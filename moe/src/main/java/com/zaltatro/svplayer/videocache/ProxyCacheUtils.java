/*
 * Static helpers for the video cache: a check of buffer arguments and the lowercase hex MD5 digest
 * of a string.
 */
package com.zaltatro.svplayer.videocache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the video cache.
 */
public final class ProxyCacheUtils {

    private ProxyCacheUtils() {
    }

    /** Throws unless buffer is given, offset is not negative and length fits the buffer. */
    public static void assertBuffer(byte[] buffer, long offset, int length) {
        Preconditions.checkNotNull(buffer);
        if (offset < 0 || length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("offset " + offset + ", length " + length + ", buffer " + buffer.length);
        }
    }

    public static String computeMD5(String text) {
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For a Byte, %02x prints its unsigned value, so -1 gives ff; 16 digest bytes make
                // 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
