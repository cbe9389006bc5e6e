/*
 * Tests when the dynamic-resource manager reports its resources ready, against a local HTTP server
 * whose status and body each test sets before calling init. Before each test the singleton is
 * released and the downloader is set up. The "fanxing.host" property points at the server, and a
 * version-2 filter pack is marked both in a ".ver" file and in preferences. After each test the
 * manager is released, the property is cleared and the server is stopped. waitForAllReady polls
 * the manager while idling the main looper.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DyResManagerTest {

    private HttpServer server;
    /**
     * Read by the handler on every request, so it must be set before init starts the request.
     */
    private int status;
    private String reply;

    @Before
    public void startServer() throws Exception {
        // the application's start has set up its own manager: the tests start from a new one
        DyResManager.getInstance().release();
        AppFacade.init(RuntimeEnvironment.getApplication());
        // As the application wrapper does at start.
        FileDownloader.setup(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below for the host property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so the config request and any other request get the
        // same reply.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("fanxing.host", "127.0.0.1:" + server.getAddress().getPort());
        // The filter pack of version 2 is already on the device.
        File dir = new File(PathConstants.sdkFilesDir + "svdyres" + File.separator + "andFilter");
        dir.mkdirs();
        // The marker file holds the single character '2'.
        try (FileOutputStream out = new FileOutputStream(new File(dir, ".ver"))) {
            out.write('2');
        }
        // commit writes synchronously, so the stored version 2 is in place before init reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("svdyres", Context.MODE_PRIVATE)
                .edit().putInt("andFilter.ver", 2).commit();
    }

    @After
    public void stopServer() {
        // Released after each test as well, so a manager left busy by one test does not reach the
        // next.
        DyResManager.getInstance().release();
        System.clearProperty("fanxing.host");
        server.stop(0);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 s in all. It returns false on timeout
     * instead of throwing.
     */
    private static boolean waitForAllReady() throws InterruptedException {
        for (int i = 0; i < 500 && !DyResManager.getInstance().isAllReady2(); i++) {
            Thread.sleep(10);
            // Idling runs callbacks the manager posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return DyResManager.getInstance().isAllReady2();
    }

    @Test
    public void resourcesTheDeviceHasInTheirListedVersionAreReadyWithoutADownload() throws Exception {
        status = 200;
        // The listed version 2 matches the one on the device, so the pack at the listed URL need
        // not be fetched. "andSticker" is not in the list and stays not ready.
        reply = "{\"code\":0,\"data\":{\"andFilter\":{\"url\":\"http://res.example/f.zip\",\"version\":2}}}";
        assertFalse(DyResManager.getInstance().isAllReady2());

        DyResManager.getInstance().init(RuntimeEnvironment.getApplication());

        assertTrue(waitForAllReady());
        assertTrue(DyResManager.getInstance().isResReady("andFilter"));
        assertFalse(DyResManager.getInstance().isResReady("andSticker"));
    }

    @Test
    public void aFailedConfigRequestFallsBackToTheListLastReceived() throws Exception {
        // The stored list names version 1 while the device holds 2. With the server answering 500,
        // the test only expects the manager to reach the all-ready state from this stored list.
        RuntimeEnvironment.getApplication().getSharedPreferences("svdyres", Context.MODE_PRIVATE).edit()
                .putString("svdyres", "{\"andFilter\":{\"url\":\"http://res.example/f.zip\",\"version\":1}}").commit();
        status = 500;
        reply = "busy";

        DyResManager.getInstance().init(RuntimeEnvironment.getApplication());

        assertTrue(waitForAllReady());
    }
}
