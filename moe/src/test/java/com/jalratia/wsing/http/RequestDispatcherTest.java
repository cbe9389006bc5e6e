/*
 * Tests RequestDispatcher.sendSigned against a local MockWebServer, recording each callback's
 * outcome in the shared answers list as "name:tag:message" or "name:tag:errorType". Each test
 * queues or dispatches replies, starts the server and sends. It then polls with waitFor, which
 * sleeps and also drains the Robolectric main looper so delivered callbacks get to run. The repeat
 * tests send a second, equal request before the first has been answered, then check that the
 * repeat is answered with the first request's tag and that the server saw no extra request.
 */
package com.jalratia.wsing.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Signed requests through the app's queue: the query carries the signature, the headers the
 * app's identity, and a repeat sent while the first is in flight waits for its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server; tearDown shuts
     * it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Answers in the order the callbacks fired; waitFor counts its size to know when to stop.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a callback whose entries carry the given name, so a test can tell which send was
     * answered. The tag is the one the dispatcher hands back, which for a repeat turns out to be
     * the first request's tag.
     */
    private ResponseCallback callback(final String name) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int tag) {
                answers.add(name + ":" + tag + ":" + response.optString("message"));
            }

            @Override
            public void onError(VolleyError error, int tag) {
                answers.add(name + ":" + tag + ":" + error.getType());
            }
        };
    }

    /**
     * Returns a new map on each call, so a test that changes one (as the page-two test does)
     * leaves the others alone.
     */
    private static LinkedHashMap<String, String> params() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", "1");
        return params;
    }

    @Test
    public void signedGetCarriesSignatureAndHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"ok\"}"));
        server.start();
        RequestDispatcher.sendSigned(callback("a"), server.url("/list").toString(), params(), 5, "screen");
        waitFor(1);
        assertEquals("a:5:ok", answers.get(0));
        RecordedRequest request = server.takeRequest();
        // getPath includes the query string, so Uri.parse can read the signed parameters back out
        // of it.
        Uri sent = Uri.parse(request.getPath());
        assertEquals("1", sent.getQueryParameter("page"));
        // The token and dateline values depend on signing time, so only their presence is checked.
        assertNotNull(sent.getQueryParameter("token"));
        assertNotNull(sent.getQueryParameter("dateline"));
        assertEquals("android", request.getHeader("Platform"));
        assertNotNull(request.getHeader("Token"));
    }

    @Test
    public void repeatInFlightIsAnsweredWithoutASecondCall() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"once\"}"));
        server.start();
        RequestDispatcher.sendSigned(callback("first"), server.url("/list").toString(), params(), 5, "screen");
        // Sent right after the first, before waitFor lets any reply through, so the first is still
        // in flight. Tag 6 differs on purpose.
        RequestDispatcher.sendSigned(callback("repeat"), server.url("/list").toString(), params(), 6, "screen");
        waitFor(2);
        assertEquals("first:5:once", answers.get(0));
        // The tag is 5, the first request's, not this send's 6: the repeat is fed the first
        // request's answer.
        assertEquals("repeat:5:once", answers.get(1));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void overlappingPagesAnswerTheirOwnRepeats() throws Exception {
        // Echoes the page parameter back in the message, so each answer shows which request
        // produced it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"message\":\"page" + request.getRequestUrl().queryParameter("page") + "\"}");
            }
        });
        server.start();
        LinkedHashMap<String, String> second = params();
        second.put("page", "2");
        // A separate map with equal contents, so the repeat is matched by content and not by map
        // identity.
        LinkedHashMap<String, String> secondRepeat = new LinkedHashMap<>(second);
        RequestDispatcher.sendSigned(callback("first"), server.url("/list").toString(), params(), 5, "screen");
        RequestDispatcher.sendSigned(callback("repeat"), server.url("/list").toString(), params(), 6, "screen");
        RequestDispatcher.sendSigned(callback("second"), server.url("/list").toString(), second, 7, "screen");
        RequestDispatcher.sendSigned(callback("repeat2"), server.url("/list").toString(), secondRepeat, 8, "screen");
        waitFor(4);
        // contains is used instead of positions because the two pages' replies may come back in
        // either order; repeat2 getting tag 7 and page2 shows each repeat follows its own
        // original.
        assertTrue(answers.contains("repeat:5:page1"));
        assertTrue(answers.contains("repeat2:7:page2"));
        assertEquals(2, server.getRequestCount());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all. Idling the main looper runs
     * callbacks posted there. The test fails with "no answer" if fewer than size answers have
     * arrived by then.
     */
    private void waitFor(int size) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answers.size() >= size);
    }
}
