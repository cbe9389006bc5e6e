/*
 * Reads a URL over HttpURLConnection, one ranged request per open(), and remembers the resource's
 * total length from the responses. open() first counts the request with RequestCountCheck and
 * throws OutOfCountException once the check reports the URL over its limit. It then connects,
 * records the length and keeps the body stream for read(), and close() releases both. When the
 * length is still unknown, fetchLength() reuses open() with a one-byte range.
 */
package com.zaltatro.svplayer.videocache;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.statistics.UserAgentConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * A URL read over HTTP with byte ranges, through the free-flow proxy when one is set. Each open
 * counts against the URL's request limit (RequestCountCheck).
 */
public class HttpUrlSource implements Source {

    private final String url;
    /**
     * Stays -1 until a 200 or 206 response reveals the total; volatile because length() reads it
     * without the lock that open() holds.
     */
    private volatile long length = -1;
    private HttpURLConnection connection;
    private InputStream input;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    private HttpURLConnection connect(long offset, long endOffset) throws IOException {
        Pair<String, Integer> freeFlow = MediaDownload.getFreeFlow();
        // With a free-flow pair the request goes through an HTTP proxy at its host and port;
        // otherwise it goes directly.
        Proxy proxy = freeFlow == null ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(freeFlow.first, freeFlow.second));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestProperty("User-Agent", UserAgentConfig.getInstance().getUserAgent());
        // open(500, 999) sends "bytes=500-999"; an end below the start, such as -1, sends the
        // open-ended "bytes=500-".
        c.setRequestProperty("Range", "bytes=" + offset + "-" + (endOffset >= offset ? String.valueOf(endOffset) : ""));
        return c;
    }

    /** The whole length from a 206's Content-Range ("bytes a-b/total") or a 200's Content-Length. */
    static long totalLength(int code, String contentRange, long contentLength, long offset) {
        // For "bytes 0-0/123456" the text after the last slash gives 123456, and "*" gives -1. A
        // 200 uses Content-Length, which is itself -1 when the server sent none, and any other
        // code gives -1.
        if (code == HttpURLConnection.HTTP_PARTIAL && !TextUtils.isEmpty(contentRange) && contentRange.contains("/")) {
            String total = contentRange.substring(contentRange.lastIndexOf('/') + 1).trim();
            return "*".equals(total) ? -1 : Long.parseLong(total);
        }
        return code == HttpURLConnection.HTTP_OK ? contentLength : -1;
    }

    private static boolean skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            // skip() may return 0 without being at the end, so one byte is read to tell a stall
            // from the end of the stream.
            if (skipped <= 0) {
                if (in.read() < 0) {
                    return false;
                }
                skipped = 1;
            }
            n -= skipped;
        }
        return true;
    }

    @Override
    public synchronized boolean open(long offset, long endOffset, String tag) throws ProxyCacheException, OutOfCountException {
        RequestCountCheck check = RequestCountCheck.getInstance();
        // Counts before checking, so the open that crosses the limit is itself counted and fails.
        check.increaseCount(url);
        if (check.checkRequestOutOfCount(url)) {
            throw new OutOfCountException("Too many requests for " + url);
        }
        try {
            connection = connect(offset, endOffset);
            int code = connection.getResponseCode();
            // Any other status, such as 416 or 404, closes the connection and reports false,
            // leaving length as it was.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                return false;
            }
            length = totalLength(code, connection.getHeaderField("Content-Range"), connection.getContentLengthLong(), offset);
            input = connection.getInputStream();
            // A 200 means the server ignored the Range header and sends from byte 0, so the first
            // offset bytes are skipped; a body too short for that returns false.
            if (code == HttpURLConnection.HTTP_OK && offset > 0 && !skipFully(input, offset)) {
                return false;
            }
            return true;
        } catch (IOException e) {
            throw new ProxyCacheException(tag + ": cannot open " + url + " at " + offset, e);
        }
    }

    /** The whole length, asking the server for the first byte when not known yet. */
    public long fetchLength() throws ProxyCacheException, OutOfCountException {
        // While the length is unknown, every call spends one counted request; once a response has
        // set it, no request is made.
        if (length < 0 && open(0, 0, "len")) {
            close();
        }
        return length;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        if (input == null) {
            throw new ProxyCacheException("Not opened: " + url);
        }
        try {
            return input.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot read " + url, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot close " + url, e);
        } finally {
            input = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "HttpUrlSource{" + url + "}";
    }
}
