/*
 * Sends a fixed byte array as an OkHttp request body, with its length reported up front.
 */
package com.dordabex.okvolley.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

/**
 * Request body for byte arrays.
 */
public class ByteArrayRequestBody extends RequestBody {
    /**
     * A null media type is allowed and stored as given.
     */
    private MediaType mediaType;
    private byte[] content;
    private int length = 0;

    public ByteArrayRequestBody(MediaType mediaType, byte[] content) {
        this.mediaType = mediaType;
        // The array is stored, not copied, so changes made to it after construction show up in
        // what writeTo sends.
        this.content = content;
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // With offset 0 and the full length, this check passes for any non-null array.
        Util.checkOffsetAndCount(content.length, 0, content.length);
        length = content.length;
    }

    @Override
    public long contentLength() throws IOException {
        return length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content, 0, length);
    }
}
