/*
 * Tests that TaskDispatcher posts an ItemTask's event as JSON to the stats base URL set through
 * ApmConfig, which points at the mock server. It also tests that CsccSender.send returns false
 * when the server answers 500.
 */
package com.zaltatro.apmlib.task;

import com.zaltatro.apmlib.common.ApmConfig;
import com.zaltatro.apmlib.common.ResourceApmConfig;
import com.zaltatro.apmlib.task.data.CsccSender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aReportedEventIsPostedToTheStatsServerAndAServerErrorFailsTheSend() throws Exception {
        // Reports of earlier tests may still be queued on the shared executor: a body without an
        // action (the empty report below) gets a server error, any other report an empty reply.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Reads a clone of the body so the test can still read the original afterwards.
                boolean hasAction = request.getBody().clone().readUtf8().contains("\"action\"");
                return hasAction ? new MockResponse().setBody("{}") : new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        final String baseUrl = server.url("/").toString();
        ApmConfig.initialize(RuntimeEnvironment.getApplication(), new ResourceApmConfig(RuntimeEnvironment.getApplication()) {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        }, false);

        // The asserted fields show this item's "play" arriving as action and "home" as source.
        TaskDispatcher.getInstance().dispatch(new ItemTask(new SimpleItem("12", "play", "home")));
        RecordedRequest request;
        JSONObject body;
        // Skips queued reports from other tests until the "play" one arrives. takeRequest returns
        // null after 10 seconds, which fails assertNotNull instead of hanging.
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            body = new JSONObject(request.getBody().readUtf8());
        } while (!"play".equals(body.optString("action")));
        // The event goes to /v2/post with configid 1.
        assertEquals("/v2/post", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("configid"));
        assertEquals("home", body.getString("source"));
        assertEquals("YOUR_APM_APP_KEY", body.getString("uuid"));

        // An empty map has no action, so the dispatcher answers 500 and send returns false.
        assertFalse(CsccSender.send(new HashMap<String, Object>(), 1));
    }
}
