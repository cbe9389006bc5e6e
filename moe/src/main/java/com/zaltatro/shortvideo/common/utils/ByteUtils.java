package com.zaltatro.shortvideo.common.utils;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base64 text for values that are stored or posted as text (cached JSON, account data, file
 * parts).
 */
public class ByteUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return text == null ? null : encode(text.getBytes(UTF_8));
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The bytes behind Base64 text; throws IOException on text that is not Base64 (callers catch it).
     */
    public static byte[] decode(String text) throws IOException {
        try {
            return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
