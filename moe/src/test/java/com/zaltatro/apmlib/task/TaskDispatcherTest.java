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
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        final String baseUrl = server.url("/").toString();
        ApmConfig.initialize(RuntimeEnvironment.getApplication(), new ResourceApmConfig(RuntimeEnvironment.getApplication()) {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        }, false);

        TaskDispatcher.getInstance().dispatch(new ItemTask(new SimpleItem("12", "play", "home")));
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/v2/post", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("configid"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("play", body.getString("action"));
        assertEquals("home", body.getString("source"));
        assertEquals("YOUR_APM_APP_KEY", body.getString("uuid"));

        assertFalse(CsccSender.send(new HashMap<String, Object>(), 1));
    }
}
