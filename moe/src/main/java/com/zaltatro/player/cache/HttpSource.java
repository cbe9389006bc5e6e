/*
 * Streams an HTTP resource with OkHttp from a chosen byte offset, using a Range header, and keeps
 * the resource's total length. open reuses the live response when asked for the offset it already
 * serves; otherwise it closes that response and sends a new request. close marks the offset as -1,
 * so the next open always requests again.
 */
package com.zaltatro.player.cache;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpSource {
    private String url;
    private OkHttpClient client;
    private long contentLength;
    private long offset;

    private long readMark;

    private InputStream stream;
    private Response response;
    private byte[] buffer;

    public String getUrl() {
        return url;
    }

    public synchronized void open(long offset) throws IOException {
        long realOffset = Math.max(0, offset);
        if (realOffset != this.offset || response == null) {
            if (response != null)
                close();
            Response response = requestResponse(realOffset);
            InputStream stream = response.body().byteStream();
            this.response = response;
            this.stream = stream;
            this.offset = realOffset;
        }
    }

    private Response requestResponse(long offset) throws IOException {
        Request.Builder builder = new Request.Builder()
                .tag(url).get().url(url);
        if (offset > 0) {
            // Asks for byte N through the end; offset 0 sends no Range and expects the whole body.
            builder.addHeader("Range", String.format("bytes=%d-", offset));
        }
        Response response = client.newCall(builder.build()).execute();
        // When response.isSuccessful() is false, this throws with the url and status code.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(String.format("Url[%s] error! code[%d]", url, response.code()));
        }
        contentLength = computeLength(response, offset, response.code());
        return response;
    }

    private long computeLength(Response response, long offset, final int responseCode) throws IOException {
        // OkHttp reports -1 here when the length is unknown, and that value passes through
        // unchanged for a 200.
        long contentLength = response.body().contentLength();
        if (responseCode != 200) {
            if (responseCode == 206) {
                // A 206 body covers only the tail, so the offset is added back: offset 1000 with a
                // 4000-byte body gives 5000.
                contentLength += offset;
            } else {
                // Other 2xx codes give no usable total, so Integer.MAX_VALUE marks the length as
                // unknown for getLength.
                contentLength = Integer.MAX_VALUE;
            }
        }
        return contentLength;
    }

    public synchronized long getLength() throws IOException {
        if (contentLength == Integer.MAX_VALUE) {
            // After close the offset is -1, so the probe starts at 0.
            long lenOffset = offset == -1 ? 0 : offset;
            this.open(lenOffset);//请求一次就可以获取到contentLength
        }
        return contentLength;
    }

    public int read(byte[] buffer) throws IOException {
        // Returns 0, not -1, when no stream is open.
        return stream != null ? stream.read(buffer, 0, buffer.length) : 0;
    }

    public void close() {
        closeQuietly(stream, response);
        stream = null;
        response = null;
        offset = -1;
    }

    public void reset() {
        readMark = -1;
        buffer = null;
    }

    private void closeQuietly(InputStream inputStream, Response response) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
        }
    }
}
