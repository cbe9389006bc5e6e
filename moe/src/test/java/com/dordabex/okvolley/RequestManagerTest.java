/*
 * Robolectric tests of RequestManager against a local MockWebServer: each test queues canned
 * replies, adds JsonObjectRequests through a manager, then pumps the main looper until the
 * listeners have recorded enough deliveries. Listeners append the response or VolleyError to
 * results and the request code to codes, so index i of both lists belongs to the same delivery.
 * The listener signatures carry a reqCode, and the tests check it equals the code given when the
 * request was built.
 */
package com.dordabex.okvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The request queue over the project's OkHttp stack: replies and errors come back on the main
 * looper with the code that the request was made with.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with its own server and empty
     * lists.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> results = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Both listeners assert they run on the main looper, so a delivery made straight on a network
     * thread fails the test.
     */
    private Request<JSONObject> get(String path, int reqCode) {
        return new JsonObjectRequest(Request.Method.GET, server.url(path).toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response, int reqCode) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(response);
                codes.add(reqCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, int reqCode) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(error);
                codes.add(reqCode);
            }
        }, reqCode);
    }

    @Test
    public void replyIsDeliveredWithItsRequestCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"hi\"}"));
        server.start();
        // The tag is what cancelAll matches on; here it is unused.
        new RequestManager(RuntimeEnvironment.getApplication()).addRequest(get("/a", 7), "tag");
        waitFor(1);
        assertEquals("hi", ((JSONObject) results.get(0)).getString("message"));
        assertEquals(7, (int) codes.get(0));
    }

    @Test
    public void postWithoutBodyIsSent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"posted\"}"));
        server.start();
        new RequestManager(RuntimeEnvironment.getApplication()).addRequest(new JsonObjectRequest(Request.Method.POST,
                server.url("/a").toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response, int reqCode) {
                // Only the response is recorded, so codes stays empty in this test.
                results.add(response);
            }
        }, null, 3), "tag");
        waitFor(1);
        assertEquals("posted", ((JSONObject) results.get(0)).getString("message"));
        // takeRequest returns the first request the server received, here the only one.
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void errorsAreTypedServerOrNetwork() throws Exception {
        // A 404 with a JSON body must still arrive as an error, typed SERVER, with its status kept
        // in networkResponse.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"message\":\"broken\"}"));
        server.start();
        RequestManager manager = new RequestManager(RuntimeEnvironment.getApplication());
        manager.addRequest(get("/a", 8), "tag");
        waitFor(1);
        VolleyError serverError = (VolleyError) results.get(0);
        assertEquals(VolleyError.TYPE.SERVER, serverError.getType());
        assertEquals(404, serverError.networkResponse.statusCode);
        assertEquals(8, (int) codes.get(0));

        // The request is built while the server is up, so its URL keeps the server's port; after
        // shutdown nothing listens there and sending fails as NETWORK.
        Request<JSONObject> unreachable = get("/b", 9);
        server.shutdown();
        manager.addRequest(unreachable, "tag");
        waitFor(2);
        assertEquals(VolleyError.TYPE.NETWORK, ((VolleyError) results.get(1)).getType());
        assertEquals(9, (int) codes.get(1));
    }

    @Test
    public void cancelledRequestsDeliverNothing() throws Exception {
        // The 300 ms body delay keeps the first request in flight while cancelAll runs.
        server.enqueue(new MockResponse().setBody("{}").setBodyDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        RequestManager manager = new RequestManager(RuntimeEnvironment.getApplication());
        manager.addRequest(get("/a", 1), "screen");
        manager.addRequest(get("/b", 2), "other");
        // Cancels only requests tagged screen; the request tagged other still delivers.
        manager.cancelAll("screen");
        waitFor(1);
        // Waiting 500 ms outlasts the 300 ms delay, so a late delivery of the cancelled reply
        // would show up as a second result.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // The one result has code 2, the request tagged other.
        assertEquals(2, (int) codes.get(0));
    }

    private void waitFor(int size) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; idle runs the main looper's queued tasks
        // so posted deliveries reach the listeners.
        for (int i = 0; i < 500 && results.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes once at least size results arrived; more than size is not caught here.
        assertTrue("nothing delivered", results.size() >= size);
    }
}
