/*
 * Runs the catalog presenter against a local HTTP server that answers every request with a canned
 * reply and records the decoded queries of catalog audio requests. The host property points at the
 * server before each test and is cleared after. A recording screen collects the presenter's calls
 * in order. Each test loads one page and polls the main looper until an expected call appears. It
 * then checks the request and the call sequence for a data, an empty and an error reply.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.contract.BeatListContract;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeatListCatalogPresenterTest {

    private HttpServer server;
    /**
     * Added to from the server's handler thread, so access is synchronized on the list itself.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Read by the handler on every request, so each test sets it before loading a page.
     */
    private String reply;

    /** Records what the presenter hands its screen. */
    private static class Screen implements BeatListContract.BeatListView {
        /**
         * The activity is built but not set up; it only serves as the return value of getActivity.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        final List<String> calls = new ArrayList<>();
        BeatListEntity beats;

        @Override public Activity getActivity() { return activity; }
        @Override public boolean isFinishing() { return false; }
        @Override public void showBeats(BeatListEntity beats) { this.beats = beats; calls.add("beats"); }
        @Override public void showCatalogs(List<CatalogEntity> catalogs) { calls.add("catalogs"); }
        @Override public void showStatus(int mode) { calls.add("status " + mode); }
        @Override public void setLoading(boolean loading) { calls.add("loading " + loading); }
    }

    @Before
    public void startServer() throws Exception {
        AppFacade.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is read back for the host property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // only the catalog's requests count (the app start's own background requests may reach this server too)
            if (exchange.getRequestURI().getPath().endsWith("/kadian/catalog/audios")) {
                synchronized (queries) {
                    queries.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                }
            }
            // Every path gets the same reply, including the app's own background requests.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start, so the presenter's requests reach the port the server actually bound.
        System.setProperty("fanxing.host", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("fanxing.host");
        server.stop(0);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each pass, so callbacks
     * posted from the network side run. On timeout it returns silently and leaves the assertions
     * to fail.
     */
    private void waitFor(Screen screen, String call) throws InterruptedException {
        for (int i = 0; i < 500 && !screen.calls.contains(call); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCatalogsPageAsksForItsSliceAndShowsTheBeats() throws Exception {
        reply = "{\"code\":0,\"data\":{\"count\":2,\"hasNext\":true,\"list\":[{\"mixsongid\":\"7\"},{\"mixsongid\":\"8\"}]}}";
        Screen screen = new Screen();
        new BeatListCatalogPresenter(screen, 12).loadPage(2);
        waitFor(screen, "status " + BeatListContract.Mode.MODE_DATA);

        assertEquals(1, queries.size());
        // Page 2 of 20 starts at item 40.
        String query = "&" + queries.get(0) + "&";
        assertTrue(query, query.contains("&offset=40&") && query.contains("&size=20&") && query.contains("&id=12&"));
        // The spinner starts and stops before the beats arrive, then the data status follows,
        // whose mode value is 0.
        assertEquals("[loading true, loading false, beats, status 0]", screen.calls.toString());
        assertEquals("8", screen.beats.list.get(1).mixsongid);
        assertTrue(screen.beats.hasNext);
    }

    @Test
    public void anEmptyFirstPageShowsNoDataAndEndsPaging() throws Exception {
        // The reply claims a next page, yet an empty first page must give no beats call, only the
        // no-data status 2.
        reply = "{\"code\":0,\"data\":{\"count\":0,\"hasNext\":true,\"list\":[]}}";
        Screen screen = new Screen();
        new BeatListCatalogPresenter(screen, 3).loadPage(1);
        waitFor(screen, "status " + BeatListContract.Mode.MODE_NO_DATA);

        assertEquals("[loading true, loading false, status 2]", screen.calls.toString());
    }

    @Test
    public void aServerErrorOnALaterPageOnlyStopsTheSpinner() throws Exception {
        reply = "{\"code\":100035,\"msg\":\"busy\"}";
        Screen screen = new Screen();
        new BeatListCatalogPresenter(screen, 3).loadPage(2);
        waitFor(screen, "loading false");
        // After loading stops, a further sleep and idle give any late status call time to arrive,
        // so its absence below means something.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        // A busy code on page 2 yields no status at all, only the spinner's start and stop.
        assertEquals("[loading true, loading false]", screen.calls.toString());
        assertFalse(screen.calls.contains("status " + BeatListContract.Mode.MODE_NO_DATA));
    }
}
