/*
 * Runs a loopback HTTP server on a system-chosen port and routes each request through a per-URL
 * Client, which reads from the network into a FileCache while writing the bytes out. An acceptor
 * thread hands every accepted socket to a pool of eight threads, which also runs preDownload
 * tasks. serve parses the request line and Range header, and Client.serve writes the status and
 * headers and then streams the body. The clients map holds one Client per URL until shutdownClient
 * or shutdown removes it, and the two listener maps route progress and error codes to listeners by
 * the URL they were registered with.
 */
package com.zaltatro.svplayer.videocache;

import android.content.Context;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.videocache.file.FileNameGenerator;
import com.zaltatro.svplayer.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP server that players read video URLs through: "http://127.0.0.1:port/&lt;url&gt;". Each
 * URL has one client that downloads into a cache file while serving the bytes asked for; a
 * finished file is played directly. Listeners hear of a URL's progress and failures.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    public static final int ERROR_HTTP_OUT_OF_RANGE = 1001;
    public static final int ERROR_HTTP_OUT_OF_COUNT = 1002;
    public static final int ERROR_PROXY = 1003;
    /**
     * Captures the start of an open range: "Range: bytes=500-" gives 500, while a suffix range
     * such as "bytes=-500" leaves the group empty, so that request is served from 0.
     */
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d*)-");

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;
    /**
     * There are eight threads in total; while eight long transfers run, further connections and
     * pre-downloads wait in the queue.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    /**
     * Keyed by listener with the URL as value, so each listener follows one URL, and registering
     * it again replaces that URL.
     */
    private final Map<DownLoadProgressListener, String> progressListeners = new ConcurrentHashMap<>();
    private final Map<HttpProxyCacheListener, String> stateListeners = new ConcurrentHashMap<>();

    public static class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = Preconditions.checkNotNull(fileNameGenerator);
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        fileNameGenerator = builder.fileNameGenerator;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the video cache proxy", e);
        }
        Thread acceptor = new Thread(this::acceptLoop, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The URL a player opens: the finished cache file when there is one, else the proxy's URL. */
    public String getProxyUrl(String url) {
        // A finished cache file is returned as a path, so the player reads it without the proxy.
        // URLEncoder turns the whole URL, slashes and colon included, into one path segment that
        // serve decodes back.
        File cached = getCacheFile(url);
        if (cached.exists()) {
            return cached.getAbsolutePath();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The finished cache file of the URL (it may not exist yet). */
    public File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    /** Whether the URL is fully downloaded to its cache file. */
    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerProgressListener(DownLoadProgressListener listener, String url) {
        progressListeners.put(listener, url);
    }

    public void unregisterCacheListener(DownLoadProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void registerHttpProxyCacheListener(HttpProxyCacheListener listener, String url) {
        stateListeners.put(listener, url);
    }

    public void unregisterHttpProxyCacheListener(HttpProxyCacheListener listener) {
        stateListeners.remove(listener);
    }

    /** Stops the URL's download; a later request starts a new one. */
    public void shutdownClient(String url) {
        Client client = clients.remove(url);
        if (client != null) {
            client.shutdown();
        }
    }

    /** Downloads the first size bytes of the URL ahead of playing (size -1: all of it), in the background. */
    public void preDownload(final String url, final long size) {
        socketProcessor.execute(() -> {
            try {
                // size is a byte count but the client takes the last byte index: size 1048576
                // becomes 1048575, while -1 stays -1 for the whole resource.
                client(url).readWithCache(size == -1 ? -1 : size - 1, url);
            } catch (ProxyCacheException e) {
                notifyState(url, ERROR_PROXY);
            } catch (OutOfCountException e) {
                notifyState(url, ERROR_HTTP_OUT_OF_COUNT);
            }
        });
    }

    public void shutdown() {
        // Iterates over a copy of the keys, since shutdownClient removes entries from clients.
        for (String url : new HashMap<>(clients).keySet()) {
            shutdownClient(url);
        }
        // shutdownNow interrupts running transfers; closing the socket then makes accept() throw,
        // and acceptLoop ends without logging because the socket reports closed.
        socketProcessor.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException e) {
            PlayerLog.e(TAG, "shutdown: " + e);
        }
    }

    /**
     * Synchronized so that two requests arriving at once for the same URL share one Client and one
     * FileCache, rather than each opening the same cache file; without the lock the separate get
     * and put could race.
     */
    private synchronized Client client(String url) throws ProxyCacheException {
        Client client = clients.get(url);
        if (client == null) {
            client = new Client(url, new HttpUrlSource(url), new FileCache(getCacheFile(url), maxCacheSize));
            clients.put(url, client);
        }
        return client;
    }

    private void notifyState(String url, int errorCode) {
        for (Map.Entry<HttpProxyCacheListener, String> e : stateListeners.entrySet()) {
            if (url.equals(e.getValue())) {
                e.getKey().onHttpProxyState(url, errorCode);
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                socketProcessor.execute(() -> serve(socket));
            } catch (IOException e) {
                // An accept failure while the server is still open is logged, and the loop goes on
                // accepting.
                if (!serverSocket.isClosed()) {
                    PlayerLog.e(TAG, "accept: " + e);
                }
            }
        }
    }

    /** Answers one GET: the request line names the URL, a Range header the first byte. */
    private void serve(Socket socket) {
        String url = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            if (requestLine == null || !requestLine.startsWith("GET /")) {
                return;
            }
            url = URLDecoder.decode(requestLine.substring(5, requestLine.lastIndexOf(' ')), "UTF-8");
            long offset = 0;
            // Reads headers up to the blank line that ends them; if several lines match, the last
            // one's offset is used.
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                Matcher m = RANGE.matcher(header);
                if (m.find() && !m.group(1).isEmpty()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            // Each connection answers a single request, and the finally block closes the socket
            // afterwards, so every new range needs a new connection.
            client(url).serve(offset, socket.getOutputStream());
        } catch (OutOfCountException e) {
            notifyState(url, ERROR_HTTP_OUT_OF_COUNT);
        } catch (ProxyCacheException e) {
            PlayerLog.e(TAG, "serve " + url + ": " + e);
            if (url != null) {
                notifyState(url, ERROR_PROXY);
            }
        } catch (IOException e) {
            PlayerLog.e(TAG, "serve " + url + ": " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One URL's download and cache; reports its progress to the URL's listeners. */
    private class Client extends ProxyCache {
        private final String url;
        private final HttpUrlSource source;
        private final Cache cache;

        Client(String url, HttpUrlSource source, Cache cache) {
            super(source, cache);
            this.url = url;
            this.source = source;
            this.cache = cache;
        }

        /**
         * Takes the total from the finished cache, or else from the source, which may open a
         * one-byte request to learn it.
         */
        void serve(long offset, OutputStream out) throws ProxyCacheException, OutOfCountException, IOException {
            long total = cache.isCompleted() ? cache.length() : source.fetchLength();
            // When the inherited range check returns true, listeners get ERROR_HTTP_OUT_OF_RANGE
            // and the player gets a bare 416 with no body.
            if (checkOffsetOutOfRange(cache, source, offset, "serve")) {
                notifyState(url, ERROR_HTTP_OUT_OF_RANGE);
                out.write("HTTP/1.1 416 Requested Range Not Satisfiable\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            // For total 1000 and offset 300 this gives 206 Partial Content, Content-Length 700 and
            // Content-Range bytes 300-999/1000; offset 0 gives 200 OK with Content-Length 1000 and
            // no Content-Range.
            StringBuilder headers = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                    .append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                headers.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
            }
            out.write(headers.append("Content-Type: video/mp4\r\n\r\n").toString().getBytes("UTF-8"));
            // Under the client's lock, an end offset below the requested start is raised to offset
            // plus httpCommonPartialSize, capped at the last byte, total - 1; an end offset
            // already at or past the start is kept.
            synchronized (this) {
                if (mEndOffset < offset) {
                    mEndOffset = Math.min(total - 1, offset + httpCommonPartialSize);
                }
            }
            byte[] buffer = new byte[8 * 1024];
            int read;
            // Streams 8 KB at a time until total bytes are written or readWithCache returns -1.
            while (offset < total && (read = readWithCache(buffer, offset, buffer.length, url)) != -1) {
                out.write(buffer, 0, read);
                offset += read;
            }
            out.flush();
        }

        @Override
        protected void onCachePercentsAvailableChanged(int percentsAvailable, float newDownloadSpeed) {
            for (Map.Entry<DownLoadProgressListener, String> e : progressListeners.entrySet()) {
                if (url.equals(e.getValue())) {
                    e.getKey().onProgress(url, percentsAvailable, newDownloadSpeed);
                }
            }
        }
    }
}
