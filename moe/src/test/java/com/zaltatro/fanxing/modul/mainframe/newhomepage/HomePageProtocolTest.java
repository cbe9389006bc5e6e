/*
 * Sends the home page request twice through HomePageProtocol against a mock server that first
 * answers with data and then with error code 1. Both sends share one callback state: pages
 * collects delivered data, and complete is reset at the start of each send and set by onComplete.
 * The dispatcher counts only the page's own requests, so the test can prove that the second
 * delivery followed a real request to the server.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The home feed's page request through CacheableProtocol against a local server: a good reply is
 * delivered and kept in the disk cache, and when the server later fails the kept page is
 * delivered in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageProtocolTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> pages = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private boolean complete;
    /**
     * Atomic because the mock server calls dispatch on its own threads, while the test thread
     * reads the count.
     */
    private final AtomicInteger indexRequests = new AtomicInteger();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    private void send() throws InterruptedException {
        // Reset here so the wait below ends on this request's onComplete, not on the previous one.
        complete = false;
        new HomePageProtocol(RuntimeEnvironment.getApplication()).send(false, 1, 20, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String data) {
                pages.add(data);
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                errors.add(errorCode);
            }

            @Override
            public void onComplete() {
                complete = true;
            }
        });
        // Waits up to 1500 × 20 ms = 30 s, idling the main looper each round so the callbacks can
        // run.
        for (int i = 0; i < 1500 && !complete; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
    }

    @Test
    public void aFailedRequestFallsBackToTheCachedPage() throws Exception {
        // Replies are handed out in order: first code 0 with {"list":[1,2]}, then code 1 "busy". A
        // concurrent queue is used because poll runs on server threads.
        final Queue<MockResponse> replies = new ConcurrentLinkedQueue<>(Arrays.asList(
                new MockResponse().setBody("{\"code\":0,\"data\":{\"list\":[1,2]}}"),
                new MockResponse().setBody("{\"code\":1,\"msg\":\"busy\"}")));
        // the page's requests get the replies in turn; what the application's start still sends is answered 404
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other request gets a 404 and is not counted, so indexRequests counts only
                // page requests.
                if (!request.getPath().startsWith("/mfx-shortvideo/v2/index?")) return new MockResponse().setResponseCode(404);
                indexRequests.incrementAndGet();
                return replies.poll();
            }
        });
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());

        send();
        // The data object from the first reply is delivered, and the list prints it as
        // [{"list":[1,2]}].
        assertEquals("[{\"list\":[1,2]}]", pages.toString());

        pages.clear();
        // This time the server answers with code 1, yet the same page is still delivered, which is
        // the kept copy.
        send();
        assertEquals("[{\"list\":[1,2]}]", pages.toString());
        // Both sends reached the server, so the second page came from the cache only after the
        // request had failed.
        assertEquals(2, indexRequests.get());
    }
}
