/*
 * Drives TopicShareDelegate's share sheet against a MockWebServer for the link service. The
 * fanxing.host property points the app at that server. openAndCopyLink opens the sheet, records in
 * pageUrl the long link sent to /v1/create, waits for the answer, then taps the sixth grid item
 * and returns what landed on the clipboard. The two queued answers, status 0 and then status 1
 * with a short URL, make the two copies differ.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.GridLayout;

import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicShareDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The topic page's share sheet (the link service runs on a local server, named by the fanxing.host setting). */
@RunWith(RobolectricTestRunner.class)
public class ShareAbstractDialogDelegateTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps later tests from aiming at this server after it shuts down.
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    /**
     * Each openAndCopyLink call overwrites this with the long page link it saw.
     */
    private String pageUrl;

    /** Opens the sheet, waits for its short-link request to be answered and taps "copy link". */
    private String openAndCopyLink(TopicShareDelegate share, Activity activity) throws Exception {
        share.showShareDialog();
        RecordedRequest request = RequestsUnderTest.firstTo(server, "/v1/create");
        // The page link the sheet wants shortened travels as the url query parameter.
        pageUrl = request.getRequestUrl().queryParameter("url");
        // The url is the failure message; its prefix must carry topicId=7, set before the sheet
        // opens.
        assertTrue(pageUrl, pageUrl.startsWith("http://share.example/staticPub/rmobile/shortVideo/views/index.html?pageType=1&topicId=7&fromType=duanku"));
        // Fifty rounds of 20 ms real sleep, each followed by a second of looper time, let the
        // network answer arrive and its posted callbacks run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        GridLayout grid = (GridLayout) share.shareView.findViewById(AppResources.IdRes2.gridlayout);
        // Six share targets; index 5 is the copy-link item tapped below.
        assertEquals(6, grid.getChildCount());
        // The tap gate remembers the last tap of any screen (other tests' too): forget it.
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE keeps a subtraction of it from the current time from overflowing,
        // so the last tap looks very long ago.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        tap(grid.getChildAt(5));
        // Runs the click's posted work before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copyLinkSharesThePageUrlUntilTheLinkServiceGivesAShortLink() throws Exception {
        server.setDispatcher(new RequestsUnderTest("/v1/create"));
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"url\":\"http://s.example/t7\"}}"));
        server.start();
        // host:port, without a scheme, is what the setting takes.
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        // Initialised with the application before the delegate is built.
        AppFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicShareDelegate share = new TopicShareDelegate(activity);
        share.setTopicId("7");

        String copied = openAndCopyLink(share, activity);
        // The first answer has status 0 and no link, so the long page link is copied.
        assertEquals(pageUrl, copied);
        // The second answer carries the short link, which the copy now uses.
        assertEquals("http://s.example/t7", openAndCopyLink(share, activity));
    }
}
