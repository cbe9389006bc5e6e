package com.zaltatro.fanxing.core.ack.isparea;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /** Copies the rest of in to out and flushes; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        com.zaltatro.moe.widget.textview.StreamUtils.copyStream(in, out);
    }
}
