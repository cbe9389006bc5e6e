/*
 * Runs ShareLinkFetcher.fetchShareLink against a MockWebServer that answers three calls in turn,
 * and checks which replies become a short link for the callback and which become null. Each fetch
 * waits for its callback before the next starts, so the queued replies meet the calls in order.
 */
package com.zaltatro.fanxing.core.protocol.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.shortvideo.common.base.AppFacade;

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

/** A share link's short form from the link service (the fanxing.host setting points it at a local server). */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkFetcherTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each callback result in arrival order; a size change is how fetch knows its call has
     * finished.
     */
    private final List<String> links = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Cleared so a later test does not send requests to this test's server after it is shut
        // down.
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    private void fetch() throws InterruptedException {
        int before = links.size();
        ShareLinkFetcher.fetchShareLink("http://share.example/long?id=7", new ShareLinkFetcher.ShareCallback() {
            @Override
            public void onResult(String url) {
                links.add(url);
            }
        });
        // Up to 1500 rounds of 20 ms, about 30 seconds; each round runs the main looper's due
        // tasks so a callback posted there can run. On timeout it returns quietly and the list
        // assertion fails instead.
        for (int i = 0; i < 1500 && links.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void onlyAnAcceptedAnswerWithAUrlGivesAShortLink() throws Exception {
        server.setDispatcher(new RequestsUnderTest("/v1/create"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"url\":\"http://s.example/abc\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"data\":{\"url\":\"http://s.example/abc\"}}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());

        fetch();
        fetch();
        fetch();
        // Only the status 1 reply with a url gives a link; status 0 with the same url and the
        // non-JSON body both give null.
        assertEquals("[http://s.example/abc, null, null]", links.toString());
        assertEquals("http://share.example/long?id=7", RequestsUnderTest.firstTo(server, "/v1/create").getRequestUrl().queryParameter("url"));
    }
}
