/*
 * Signs up two users against the test API server, makes the second follow the first and checks
 * FocusManager's "sv_focus" tag before and after the first publishes a video. Each check opens the
 * foreground window with onAppForeground and closes it with onAppBackground.
 */
package com.zaltatro.fanxing.focus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

/** The follow tab's red dot as the main frame's foreground polling asks for it: it shows once a followed user published a video. */
public class FocusManagerTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
        FocusManager.getInstance().clearFocus();
        // Backgrounding last leaves no polling running into the next test.
        FocusManager.getInstance().onAppBackground(RuntimeEnvironment.getApplication());
    }

    private static boolean dotShown() throws InterruptedException {
        FocusManager.getInstance().onAppForeground(RuntimeEnvironment.getApplication());
        // Up to 60 rounds of 50 ms real sleep plus 50 ms of main looper time, about 3 seconds,
        // stopping early once the tag is set.
        for (int i = 0; i < 60 && !FocusManager.getInstance().hasTag("sv_focus"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        FocusManager.getInstance().onAppBackground(RuntimeEnvironment.getApplication());
        return FocusManager.getInstance().hasTag("sv_focus");
    }

    @Test
    public void aVideoOfAFollowedUserLightsTheDot() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("13900300051", "secret1");
        // pendingLoginData holds the latest sign-up's reply, so the author's id is read before the
        // second sign-up replaces it.
        String author = PendingLoginHelper.pendingLoginData.getString("user_id");
        signUp("13900300052", "secret1");
        follow(author);
        UserSession.setAccount(PendingLoginHelper.pendingLoginData.getLong("user_id"), PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        assertFalse(dotShown());

        server.shortVideo.publishVideo(Integer.parseInt(author), "Fresh catch", "http://127.0.0.1/f.mp4", "", 0, null, false);
        assertTrue(dotShown());
    }
}
