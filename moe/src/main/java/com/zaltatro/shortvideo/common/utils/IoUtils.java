/*
 * Stream helpers: closing without exceptions, copying one stream into another in fixed-size
 * chunks, reading a whole stream into a String, and reading a byte range at a given offset of a
 * RandomAccessFile.
 */
package com.zaltatro.shortvideo.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Arrays;

public class IoUtils {


    public static void closeQuietly(Closeable closeable) {
        // Catches Throwable, not just IOException, so runtime errors from close are also
        // swallowed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    public static void copyStream(InputStream is, OutputStream out) throws IOException {
        copyStreamWithBuffer(is, out, 1024 * 8);
    }

    public static void copyStreamWithBuffer(InputStream is, OutputStream out, int buffer_size) throws IOException {
        byte[] buffer = new byte[buffer_size];
        int offset = -1;
        while ((offset = is.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
        // Flushes the output but closes neither stream; both stay the caller's to close.
        out.flush();
    }

    public static String readStreamToString(InputStream is) {
        InputStreamReader reader = null;
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count = 0;
            // Decodes with the platform default charset. The reader, and with it the caller's
            // stream, is closed in every case, and an I/O error yields null.
            reader = new InputStreamReader(is);
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return null;
    }


    public static byte[] readBytesAt(RandomAccessFile in, long position, int length) throws IOException {
        byte[] result = new byte[length];
        int numRead = 0;
        in.seek(position);

        // read may return fewer bytes than asked, so the loop repeats until length bytes are in or
        // the file ends.
        while (numRead < length) {
            // An IOException from read is passed on to the caller.
            int count = in.read(result, numRead, length - numRead);
            if (count == -1) break;
            numRead += count;
        }
        // For example, length 10 with only 4 bytes left after position returns a 4-byte array; at
        // or past the end the result is null.
        if (numRead == 0) {
            result = null;
        } else if (numRead < length) {
            result = Arrays.copyOf(result, numRead);
        }
        return result;
    }
}
