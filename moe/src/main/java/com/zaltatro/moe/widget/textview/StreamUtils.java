/*
 * Stream helpers: a close that ignores null and swallows any Throwable, and a copy from input to
 * output in fixed-size chunks.
 */
package com.zaltatro.moe.widget.textview;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null)
                target.close();
        } catch (Throwable t) {
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        copyStream(input, output, 8192);
    }

    public static void copyStream(InputStream input, OutputStream output,
                                  int bufferSize) throws IOException {
        byte[] temp = new byte[bufferSize];
        int count;
        // Writes only the bytes read each time and flushes at end of stream. Neither stream is
        // closed.
        while ((count = input.read(temp)) != -1) {
            output.write(temp, 0, count);
        }
        output.flush();
    }
}
