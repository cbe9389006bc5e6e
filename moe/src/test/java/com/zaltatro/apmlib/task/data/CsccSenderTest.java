package com.zaltatro.apmlib.task.data;

import com.zaltatro.apmlib.common.ApmConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CsccSenderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void initialize(final String baseUrl) {
        ApmConfig.initialize(RuntimeEnvironment.getApplication(), new ApmConfig() {
            public String getAppId() { return "app"; }
            public String getAppKey() { return "key"; }
            public String getAppSecret() { return "secret"; }
            public String getBaseUrl() { return baseUrl; }
            public String getDomain() { return "domain1"; }
            public String getUserId() { return "7"; }
            public String getDeviceId() { return "device"; }
            public int getPlatformId() { return 12; }
            public String getAppVersion() { return "1.0"; }
        }, false);
    }

    @Test
    public void aRecordIsPostedToTheStatsServerAndAFailureIsReported() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        initialize(server.url("/").toString());

        HashMap<String, Object> content = new HashMap<>();
        content.put("action", "play");
        assertTrue(CsccSender.send(content, 12));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/v2/post", request.getRequestUrl().encodedPath());
        assertEquals("12", request.getRequestUrl().queryParameter("configid"));
        assertEquals("play", new JSONObject(request.getBody().readUtf8()).getString("action"));

        assertFalse(CsccSender.send(content, 12));
    }
}
