/*
 * Tests HttpClientHolder in two ways. First, pointAtHost rewrites URLs toward the host named by
 * the fanxing.host system property. Second, the holder's blocking client answers two overlapping
 * requests made from worker threads. For that, the test reaches the private syncClient by
 * reflection, adds an interceptor that stalls one request, points the host setting at a local JDK
 * HttpServer and checks that both answers arrive in the order the stall forces. The @After step
 * clears the property so later tests reach their real hosts.
 */
package com.zaltatro.fanxing.core.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHolderTest {

    @After
    public void clearSetting() {
        System.clearProperty("fanxing.host");
    }

    @Test
    public void theHostSettingSendsRequestsToThisMachineKeepingPathAndQuery() {
        // With no setting, the URL comes back unchanged.
        String url = "https://login.user.example/v7/login_by_pwd?a=1";
        assertEquals(url, HttpClientHolder.pointAtHost(url));
        System.setProperty("fanxing.host", "127.0.0.1:8090");
        assertEquals("http://127.0.0.1:8090/v7/login_by_pwd?a=1", HttpClientHolder.pointAtHost(url));
        // A URL with no path gives just the rewritten scheme and host, and a relative path with no
        // host is left as it is.
        assertEquals("http://127.0.0.1:8090", HttpClientHolder.pointAtHost("http://mo.live.example"));
        assertEquals("/cdn/appconf/kv_config", HttpClientHolder.pointAtHost("/cdn/appconf/kv_config"));
    }

    /** Holds the set-up of the request to /first, once its connection is open, until the one to /second is answered. */
    public static class HoldTheFirst implements HttpRequestInterceptor {
        /**
         * firstHeld opens when the /first request reaches the interceptor; secondAnswered is
         * opened by the test once the /second call has returned.
         */
        final CountDownLatch firstHeld = new CountDownLatch(1);
        final CountDownLatch secondAnswered = new CountDownLatch(1);

        @Override
        public void process(HttpRequest request, HttpContext context) {
            if (request.getRequestLine().getUri().endsWith("/first")) {
                firstHeld.countDown();
                try {
                    // The five-second limit lets the first request go on even if the second never
                    // completes, so the test cannot hang here.
                    secondAnswered.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Two requests that worker threads make at once through the blocking client both reach the server and get their
     * answers, though one's set-up lasts until the other is answered (as under load, where the sign-in's user-details
     * request lost its connection to the bind request made beside it and the sign-in failed). */
    @Test
    public void requestsMadeAtOnceOnWorkerThreadsEachGetTheirAnswer() throws Exception {
        List<String> served = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the host setting is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // The declared length of 2 matches the two bytes of {} written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        Field field = HttpClientHolder.class.getDeclaredField("syncClient");
        field.setAccessible(true);
        DefaultHttpClient client = (DefaultHttpClient) ((SyncHttpClient) field.get(HttpClientHolder.getInstance())).getHttpClient();
        HoldTheFirst hold = new HoldTheFirst();
        // Index 0 puts the interceptor first in the shared client's chain, so it runs on every
        // request that client makes.
        client.addRequestInterceptor(hold, 0);
        List<String> answers = new CopyOnWriteArrayList<>();
        System.setProperty("fanxing.host", "127.0.0.1:" + server.getAddress().getPort());
        String url = "https://userinfo.user.example";
        try {
            Thread first = new Thread(() -> HttpRequests.getWithContext(null, url + "/first", null, null, answerTo("first", answers)));
            first.start();
            // The second request starts only after the first is known to be stalled inside its
            // set-up, so the two overlap.
            assertTrue(hold.firstHeld.await(5, TimeUnit.SECONDS));
            Thread second = new Thread(() -> {
                HttpRequests.getWithContext(null, url + "/second", null, null, answerTo("second", answers));
                // For the blocking client the call returns after its handler has run, so the first
                // request is released only once the second is answered.
                hold.secondAnswered.countDown();
            });
            second.start();
            second.join(5000);
            first.join(5000);
        } finally {
            // Removing the interceptor in finally keeps the shared client from stalling any later
            // /first request, even when an assertion above fails.
            client.removeRequestInterceptorByClass(HoldTheFirst.class);
            server.stop(0);
        }
        // the app's own requests of its start may reach the server too
        assertTrue(served.containsAll(List.of("/second", "/first")));
        // The stall fixes the order: second is answered before first, each with status 200 and the
        // body {}; a failure would appear as a 'failed:' line instead.
        assertEquals(List.of("second 200 {}", "first 200 {}"), answers);
    }

    /**
     * Records each outcome as one line naming the request, so the list shows both the order and
     * whether either request failed.
     */
    private static TextHttpResponseHandler answerTo(String name, List<String> answers) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                answers.add(name + " " + status + " " + body);
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                answers.add(name + " failed: " + error);
            }
        };
    }
}
