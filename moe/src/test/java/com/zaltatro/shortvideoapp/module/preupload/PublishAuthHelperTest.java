/*
 * Drives the publish page's checks with publish rules served by a MockWebServer. loadPublishRules
 * points the host property at the server and polls until EntranceManager reports the rules loaded.
 * tapPublish then opens the page through SvPreUploadFragment.start and taps confirm. Each test
 * asserts either on the activity the page starts for result, or on the toast shown after a result
 * is fed back. tearDown resets the EntranceManager secondary state, the user session and the host
 * property, because all three outlive a single test.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.modul.setting.ui.SVBindPhoneFragment;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The checks publishing goes through, with the publish rules fetched from a local server as the home screen fetches them. */
@RunWith(RobolectricTestRunner.class)
public class PublishAuthHelperTest {
    /**
     * Each test instance gets its own server; it is started in loadPublishRules and shut down in
     * tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        EntranceManager.getInstance().resetSecondary();
        UserSession.clear();
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    /** Serves the publish rules from the mock server and waits until the app has read them. */
    private void loadPublishRules() throws Exception {
        // Started first, because the host name and port read next exist only once the server
        // listens.
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());
        EntranceManager.getInstance().checkSecondary(RuntimeEnvironment.getApplication());
        // Runs at most 500 rounds of 20 ms, about ten seconds, and idling the main looper each
        // round lets results posted back from the request run. If the rules never load, the loop
        // ends and the test's assertions fail instead of hanging.
        for (int i = 0; i < 500 && !EntranceManager.getInstance().isSecondaryLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the publish page, describes the clip and taps publish. */
    private Activity tapPublish() {
        SvPreUploadFragment.start(RuntimeEnvironment.getApplication(), null);
        // The start call launches from the application, so the application's shadow holds the
        // intent that builds the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SVFragContainerFullActivity.class, intent).setup().get();
        ((EditText) page.findViewById(AppResources.IdRes2.fx_sv_publish_desc_edit_text)).setText("my clip");
        tap(page.findViewById(AppResources.IdRes2.fx_sv_publish_confirm_btn));
        return page;
    }

    @Test
    public void anUnboundPhoneIsSentToBindBeforePublishing() throws Exception {
        server.setDispatcher(new RequestsUnderTest("/video/publish/check"));
        // enableBindPhone 1 switches on the bind-phone check, as the next assertion confirms.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"enableBindPhone\":1}}"));
        loadPublishRules();
        assertTrue(EntranceManager.getInstance().getSecondaryEntrance().isBindPhoneEnabled());
        UserSession.setAccount(7004, "session");
        // The user is signed in but with bind status 0, so the bind check applies.
        UserSession.setBindStatus(0);
        RecordSessionManager.getInstance().setSession(new RecordSession());

        Activity page = tapPublish();

        ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1005, bind.requestCode);
        assertEquals(SVBindPhoneFragment.class.getName(), bind.intent.getStringExtra("KEY_EXTRA_CLASS"));
        // The page stays open, waiting for the bind result.
        assertFalse(page.isFinishing());
    }

    /** Signed in from the publish button, a real-name state the checks have no dialog for tells the user the server's words. */
    @Test
    public void aRealNameStateWithoutItsDialogIsToldToTheUser() throws Exception {
        // Answers by path, so the rules request and the real-name request each get their own body
        // in whatever order they arrive; any other path gets a 404.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String path = request.getPath();
                return path.contains("/video/publish/check") ? new MockResponse().setBody("{\"code\":0,\"data\":{\"enableRealAuth\":true}}")
                        : path.contains("/realname/info") ? new MockResponse().setBody("{\"code\":0,\"data\":{\"authenResult\":5,\"authenMsg\":\"认证资料待补充\"}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        loadPublishRules();
        assertTrue(EntranceManager.getInstance().isSecondaryVerified());
        RecordSessionManager.getInstance().setSession(new RecordSession());
        Activity page = tapPublish();

        // No account is set in this test, so the first activity started for result carries request
        // code 1002; the test then signs in and returns RESULT_OK to it.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1002, login.requestCode);
        UserSession.setAccount(7005, "session");
        // Delivered through the shadow, which runs the page's result handling as a real return
        // would.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // The real-name request is answered off the main thread, so this polls up to 500 × 20 ms,
        // idling the looper each round, until the server's message is the latest toast.
        for (int i = 0; i < 500 && !"认证资料待补充".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("认证资料待补充", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
