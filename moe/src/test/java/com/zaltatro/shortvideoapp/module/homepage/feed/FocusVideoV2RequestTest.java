/*
 * Sends one follow-feed page request to a local mock server and checks both sides: the path and
 * page number the server receives, and how the JSON reply is split by the has-next handler into a
 * flag and a list of videos. The server address reaches the app through a system property set
 * before the app facade is initialised, and the test polls the main looper until a handler
 * callback has fired.
 */
package com.zaltatro.shortvideoapp.module.homepage.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The follow feed's page request against a local server (named by the fanxing.host setting). */
@RunWith(RobolectricTestRunner.class)
public class FocusVideoV2RequestTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each handler callback appends one string here, so a single successful reply leaves exactly
     * one entry.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests in the same JVM don't send requests to this shut-down server.
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    @Test
    public void aPageOfTheFollowFeedComesBackAsVideosWithItsNextPageFlag() throws Exception {
        server.setDispatcher(new RequestsUnderTest("/video/focus/v2"));
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"hasNext\":true,\"list\":[{\"id\":\"v1\",\"nick_name\":\"mia\"},{\"id\":\"v2\",\"nick_name\":\"leo\"}]}}"));
        server.start();
        // Points the app at the mock server as host:port.
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());

        // Asks for page 2, the value the assertion on the page parameter expects; the handler
        // reads the flag from hasNext and the videos from list in the reply's data.
        new FocusVideoV2Request(RuntimeEnvironment.getApplication()).send(false, 2, 30,
                new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {
                    @Override
                    public void onHasNextResult(boolean hasNext, List<OpusInfo> list) {
                        results.add(hasNext + ":" + list.get(0).id + "/" + list.get(0).nick_name + "," + list.get(1).id);
                    }

                    @Override
                    public void onNoNetwork() {
                        results.add("offline");
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        results.add("error " + errorCode);
                    }
                });
        RecordedRequest request = RequestsUnderTest.firstTo(server, "/video/focus/v2");
        // Polls for up to 500 × 20 ms, about ten seconds, idling the main looper each round so a
        // callback posted to the main thread can run; it stops as soon as any result arrives.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The client puts /mfx-shortvideo in front of the service path.
        assertEquals("/mfx-shortvideo/video/focus/v2", request.getRequestUrl().encodedPath());
        assertEquals("2", request.getRequestUrl().queryParameter("page"));
        // true from hasNext, then the first video's id and nick name and the second's id, all
        // parsed from the queued body.
        assertEquals("[true:v1/mia,v2]", results.toString());
    }
}
