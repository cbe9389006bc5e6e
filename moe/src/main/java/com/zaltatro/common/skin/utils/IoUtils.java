/*
 * Stream helpers: closeQuietly closes any Closeable, skipping null and swallowing every Throwable,
 * and copy moves bytes from an input to an output stream in fixed-size chunks.
 */
package com.zaltatro.common.skin.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, 8 * 1024);
    }

    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // bufferSize must be positive; a negative value throws NegativeArraySizeException.
        byte[] buffer = new byte[bufferSize];
        int c;
        while ((c = in.read(buffer)) != -1) {
            out.write(buffer, 0, c);
        }

        // Flushes but closes neither stream, so both stay owned by the caller.
        out.flush();
    }

}
