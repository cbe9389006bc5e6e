/*
 * Drives the sign-in-by-code page against the ApiServerTest server. It asks for a code to be
 * texted, waits until the server has recorded one, starts the page with the number, types that
 * code and taps login. It then steps the main looper until the page finishes, and checks that
 * UserSession now holds a user id. pointBack clears the host property and the session after each
 * test, since both are process-wide and the next test would see them.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

/** The page that signs a number in by its texted code (only the manifest names it), started with its number. */
public class MobileCodeActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    /** A number with no account yet: its code checks out, and confirming signs it up and closes the page. */
    @Test
    public void aNewNumbersCheckedCodeSignsItUpAndClosesThePage() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        new VerifyCodeProtocol(RuntimeEnvironment.getApplication()).sendVerifyCode("13900400001", 1, null, null, null);
        // Polls every 50 ms for at most STEPS rounds, because the code can reach the server after
        // sendVerifyCode returns; a null from codeSentTo means no code is recorded yet.
        for (int i = 0; i < STEPS && server.codeSentTo("13900400001") == null; i++) {
            Thread.sleep(50);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MobileCodeActivity.class)
                .putExtra(MobileCodeActivity.KEY_MOBILE_NUMBER, "13900400001").putExtra(MobileCodeActivity.KEY_IS_REGISTER, false);
        MobileCodeActivity page = Robolectric.buildActivity(MobileCodeActivity.class, start).setup().get();
        ((FXInputEditText) page.findViewById(R.id.mobile_code_input)).setText(server.codeSentTo("13900400001"));
        assertTrue(host.Taps.tap(page.findViewById(R.id.fx_login_button)));
        // Each round sleeps so background work can answer, then advances the paused main looper by
        // 50 ms so posted results run; the loop stops as soon as the page is finishing.
        for (int i = 0; i < STEPS && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(page.isFinishing());
        // A nonzero kugou id shows that an account was stored in the session by the sign-up.
        assertTrue(UserSession.getKugouId() != 0);
    }
}
