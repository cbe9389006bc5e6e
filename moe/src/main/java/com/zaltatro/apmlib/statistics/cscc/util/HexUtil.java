/*
 * Turns a byte array into lower-case hex, two characters per byte, and passes null through as
 * null.
 */
package com.zaltatro.apmlib.statistics.cscc.util;

/**
 * Lower-case hex text of bytes, two digits a byte.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits of negative bytes. For byte -1, (-1 >>
            // 4) & 0xf and -1 & 0xf are both 15, giving "ff".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
