package com.zaltatro.fanxing.core.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ACK start-up as the application runs it: start() asks the ACK server (here a local one) for
 * the versions it lacks, and the host lists in the answer become the hosts that requests of that
 * URL class are sent to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zaltatro.fanxing.core.ack") // a sandbox of its own: the start below is its first
public class HostConfigManagerTest {
    private static final MockWebServer server = new MockWebServer();
    private static volatile String ackPath;

    /** Before the application starts, which starts the ACK start-up in its main process. */
    @BeforeClass
    public static void startServer() throws Exception {
        // the start's other requests (filters, decoding, resources) are answered 404
        final MockResponse ack = new MockResponse().setBody("{\"status\":1,\"data\":{\"isp\":2,\"area\":3,"
                + "\"version_map\":[{\"service_id\":10000,\"version\":1,\"items\":[{\"addresses\":[{\"host\":\"ack.example\",\"port\":80}]}]}],"
                + "\"host_map\":[{\"url_class\":\"mo.live.example\",\"version\":1,\"url_hosts\":[\"a.example\",\"b.example\"]}]}}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/ack?")) return new MockResponse().setResponseCode(404);
                ackPath = request.getPath();
                return ack;
            }
        });
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
    }

    @AfterClass
    public static void tearDown() throws Exception {
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    @Test
    public void startFetchesTheHostListsOfTheAckServer() throws Exception {
        List<String> hosts = null;
        // The first fetch is two seconds after start, on the ACK thread.
        for (int i = 0; i < 100 && hosts == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            List<String> list = AckHostManager.getInstance().getHostList("mo.live.example");
            hosts = list == null || list.isEmpty() ? null : list;
        }

        assertEquals("[a.example, b.example]", String.valueOf(hosts));
        assertTrue(ackPath, ackPath.contains("service_versions=%7B%2210000%22%3A0%7D"));
    }
}
