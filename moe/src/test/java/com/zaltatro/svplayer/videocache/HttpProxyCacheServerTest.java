/*
 * Runs a small HTTP origin on a loopback ServerSocket. It serves a fixed 200000-byte pattern and
 * answers each request with a 206 response for the asked byte range. The first test reads a
 * proxied URL from the middle and then in full, then waits until the proxy's cache file is
 * complete and expects getProxyUrl to return that file's path instead. The second test checks that
 * MediaDownload.preDownload with size -1 leaves a finished file holding every byte. setUp and
 * tearDown create and shut down a fresh origin and proxy for each test.
 */
package com.zaltatro.svplayer.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.MediaDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The local caching proxy between the players and a video server. */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheServerTest {

    /**
     * Shared by the origin thread and the asserts, and refilled in setUp with a position-dependent
     * pattern, so a read from the wrong offset shows up.
     */
    private static final byte[] VIDEO = new byte[200_000];
    private ServerSocket origin;
    private HttpProxyCacheServer proxy;

    /** A video server on this machine that answers byte ranges. */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < VIDEO.length; i++) {
            // Keeps the low byte of i × 31; for i = 9 that is 279, stored as 23.
            VIDEO[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, read back through getLocalPort.
        origin = new ServerSocket(0);
        Thread t = new Thread(() -> {
            // One connection at a time. Closing the socket in tearDown makes accept throw, which
            // is swallowed, and the loop then sees isClosed and ends.
            while (!origin.isClosed()) {
                try (Socket s = origin.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    int start = 0;
                    int end = VIDEO.length - 1;
                    // Reads header lines until the blank line that ends the request head.
                    for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                        // "bytes=150000-" gives start 150000 and keeps end at 199999. A given end
                        // is capped at the last index.
                        Matcher m = Pattern.compile("Range: bytes=(\\d+)-(\\d*)").matcher(h);
                        if (m.find()) {
                            start = Integer.parseInt(m.group(1));
                            end = m.group(2).isEmpty() ? end : Math.min(end, Integer.parseInt(m.group(2)));
                        }
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length is end − start + 1, so 50000 for a read from 150000. The
                    // total in Content-Range is always the full 200000. Connection: close ends
                    // each response with the socket.
                    out.write(("HTTP/1.1 206 Partial Content\r\nContent-Length: " + (end - start + 1) + "\r\nContent-Range: bytes "
                            + start + "-" + end + "/" + VIDEO.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    out.write(VIDEO, start, end - start + 1);
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread, so it cannot keep the JVM running after the tests.
        t.setDaemon(true);
        t.start();
        SVPlayerEntry.init(RuntimeEnvironment.getApplication());
        proxy = new HttpProxyCacheServer.Builder(RuntimeEnvironment.getApplication()).build();
    }

    @After
    public void tearDown() throws Exception {
        proxy.shutdown();
        origin.close();
    }

    /**
     * A positive start adds an open-ended Range header. At 0 no Range is sent, and the body is
     * read until the stream ends.
     */
    private static byte[] get(String url, long from) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (from > 0) {
            c.setRequestProperty("Range", "bytes=" + from + "-");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    @Test
    public void servesRangesThroughTheCacheAndThenPlaysTheFinishedFile() throws Exception {
        String url = "http://127.0.0.1:" + origin.getLocalPort() + "/clip.mp4";
        // Nothing is cached yet, so the proxy hands out a loopback URL of its own.
        String proxied = proxy.getProxyUrl(url);
        assertTrue(proxied.startsWith("http://127.0.0.1:"));

        // The first read starts at 150000 and must match the last 50000 bytes.
        assertArrayEquals(Arrays.copyOfRange(VIDEO, 150_000, VIDEO.length), get(proxied, 150_000));
        assertArrayEquals(VIDEO, get(proxied, 0));

        // Waits up to 50 × 20 ms, since the proxy's own threads complete the cache file.
        for (int i = 0; i < 50 && !proxy.getCacheFile(url).exists(); i++) {
            Thread.sleep(20);
        }
        // With the file complete, getProxyUrl returns its absolute path instead of a proxy URL.
        assertEquals(proxy.getCacheFile(url).getAbsolutePath(), proxy.getProxyUrl(url));
        assertEquals(VIDEO.length, proxy.getCacheFile(url).length());
    }

    /** A preload to the end (size -1), as the beat preview and the material picker ask for it, caches the whole video. */
    @Test
    public void aPreloadToTheEndCachesTheWholeVideo() throws Exception {
        String url = "http://127.0.0.1:" + origin.getLocalPort() + "/preload.mp4";
        MediaDownload.preDownload(url, -1);
        // Waits up to 100 × 20 ms for the download to be reported as finished.
        for (int i = 0; i < 100 && MediaDownload.getDownloadFinishFilePath(url) == null; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(MediaDownload.getDownloadFinishFilePath(url)).toPath()));
    }
}
