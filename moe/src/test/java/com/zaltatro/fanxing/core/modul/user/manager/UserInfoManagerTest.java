/*
 * A MockWebServer answers the extended-info path with success or a delayed error, the /mfx/user/
 * paths with each test's reply, and everything else with 404. Each test signs in user 42, sets the
 * replies and calls load. Load pumps the main looper until a LoginStateEvent arrives or both
 * replies are served. Event types are collected in order, then the session user is inspected.
 * Teardown undoes the EventBus, user, host and session state.
 */
package com.zaltatro.fanxing.core.modul.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.modul.user.event.LoginStateEvent;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Loading the signed-in user's info through CacheableProtocol against a local server (the
 * fanxing.host setting points the requests at it): the main and extended replies are merged into
 * the session user and the outcome is posted as a LoginStateEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Integer> events = new ArrayList<>();
    /**
     * Body for the main info request; each test sets it before load.
     */
    private String mainReply;
    /**
     * Switches the extended request from success to an error reply.
     */
    private boolean extFails;

    /**
     * EventBus calls this on the main thread, so events only arrive while load idles the main
     * looper.
     */
    public void onEventMainThread(LoginStateEvent event) {
        events.add(event.type);
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getExtUserInfo")) {
                    // a failing extended reply comes after the main one
                    return extFails ? new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}").setBodyDelay(300, TimeUnit.MILLISECONDS)
                            : new MockResponse().setBody("{\"code\":0,\"data\":{\"vip\":3}}");
                }
                // the application start's own background requests get 404
                if (!request.getPath().startsWith("/mfx/user/")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(mainReply);
            }
        });
        server.start();
        AppFacade.init(RuntimeEnvironment.getApplication());
        // Set after start, because the host name and port are known only once the server is
        // running.
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        EventBus.getDefault().register(this);
        // Cleared first so a session from an earlier test does not carry over.
        UserSession.clear();
        // the user whose info loads is the one signed in
        UserSession.setAccount(42, "session");
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        UserInfoManager.getInstance().clearUser();
        System.clearProperty("fanxing.host");
        server.shutdown();
        UserSession.clear();
    }

    private void load(long userId) throws InterruptedException {
        // Expects two more requests, main and extended: with 3 already served the target is 5.
        int served = server.getRequestCount() + 2;
        UserInfoManager.getInstance().setUserId(userId);
        UserInfoManager.getInstance().load(true);
        // Waits for an event, or for both replies to be served and handed to the main thread.
        for (int i = 0, after = 0; i < 1500 && events.isEmpty() && after < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Once the target count is reached, 50 more 20 ms rounds give the replies about a
            // second to reach the main thread; this ends the wait when no event comes, and 1500
            // rounds cap the whole wait near 30 seconds.
            after += server.getRequestCount() >= served ? 1 : 0;
        }
    }

    @Test
    public void theMainAndExtendedInfoAreMergedIntoTheSessionUser() throws Exception {
        mainReply = "{\"code\":0,\"data\":{\"userId\":42,\"nickName\":\"Ann\",\"sex\":1}}";
        load(42);
        // A full success posts one event of type 1, merging the nickname from the main reply with
        // vip 3 from the extended one.
        assertEquals("[1]", events.toString());
        assertEquals("Ann", UserSession.getUserInfo().getNickName());
        assertEquals(3, UserSession.getUserInfo().getVip());
        assertNotNull(RequestsUnderTest.firstTo(server, "/mfx/user/"));
    }

    @Test
    public void aFailedExtendedRequestStillAppliesTheMainInfo() throws Exception {
        mainReply = "{\"code\":0,\"data\":{\"userId\":42,\"nickName\":\"Ann\",\"sex\":1}}";
        extFails = true;
        load(42);
        // The extended failure turns the event type into 2, yet the main info is still applied.
        assertEquals("[2]", events.toString());
        assertEquals("Ann", UserSession.getUserInfo().getNickName());
    }

    @Test
    public void aFailedMainRequestPostsZeroAndAnotherUsersReplyIsDropped() throws Exception {
        mainReply = "{\"code\":500,\"msg\":\"busy\"}";
        load(42);
        // A main reply with a non-zero code posts type 0.
        assertEquals("[0]", events.toString());

        events.clear();
        // The reply names user 7 while user 42 is loading, so no event is posted and the session
        // user stays the default.
        mainReply = "{\"code\":0,\"data\":{\"userId\":7,\"nickName\":\"Bob\"}}";
        load(42);
        assertTrue(events.isEmpty());
        assertTrue(UserSession.getUserInfo().isDefault());
    }
}
