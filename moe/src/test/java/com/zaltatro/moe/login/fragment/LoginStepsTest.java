/*
 * Puts a login step fragment into a bare Host activity and points the app's base URL at a
 * MockWebServer that holds one canned reply. The test fills the phone, password and code fields
 * and taps the step's button. It then checks the request path and body, and waits until the step
 * reacts to the reply, either with a back press on the host or with a call to its navigator.
 */
package com.zaltatro.moe.login.fragment;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.BackHandledInterface;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.utils.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The login steps in a host that takes their back presses, against a local server in place of the
 * app's API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStepsTest {
    /**
     * A fresh server per test instance; show() starts it, and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the static base URL as it was before the tests, so tearDown can put it back and later
     * tests don't use this test's stopped server.
     */
    private final String realBaseUrl = AppConstants.selfmoeBaseUrl;

    /** The login host's part the step needs: it takes the back presses. */
    public static class Host extends FragmentActivity implements BackHandledInterface {
        /**
         * Records each back press instead of finishing, so a test can count how often the step
         * asked to go back.
         */
        final List<Boolean> backPresses = new ArrayList<>();

        @Override
        public void onSelectedFragment(BackHandleFragment backHandleFragment) {
        }

        @Override
        public void onBackPressed() {
            // Doesn't call super, so the activity stays open after the step goes back.
            backPresses.add(true);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Restores the static URL first, so it is put back even if shutting the server down
        // throws.
        AppConstants.selfmoeBaseUrl = realBaseUrl;
        server.shutdown();
    }

    private Host host;

    private void show(Fragment step, String reply) throws Exception {
        // Exactly one reply is queued, so each test serves only one request.
        server.enqueue(new MockResponse().setBody(reply));
        server.start();
        // Every request the step sends goes to the local server from here on.
        AppConstants.selfmoeBaseUrl = server.url("/").toString();
        host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists for the findViewById calls
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // the step is laid out before a user taps it
        ((EditText) step.getView().findViewById(R.id.phone_number)).setText("13800138000");
        ((EditText) step.getView().findViewById(R.id.et_password)).setText("password1");
        ((EditText) step.getView().findViewById(R.id.verification_code)).setText("1234");
    }

    private RecordedRequest send(Fragment step, int button) throws Exception {
        tap(step.getView().findViewById(button));
        // takeRequest gives null if no request came within 10 seconds, which the next line turns
        // into a failure.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        // The body is used as the message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("13800138000") && body.contains("1234"));
        return request;
    }

    /**
     * Polls for up to 50 rounds of 100 ms, both in real time and on the main looper. It returns
     * silently even when the list is still empty, and the caller's assertion then fails.
     */
    private void waitFor(List<?> done) throws Exception {
        for (int i = 0; i < 50 && done.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theResetStepPostsTheNewPasswordAndGoesBackOnceTheServerTakesIt() throws Exception {
        MoePasswordResetFragment step = new MoePasswordResetFragment();
        show(step, "{\"success\":true}");
        assertEquals("/user/reset_password/", send(step, R.id.tv_reset_password).getRequestUrl().encodedPath());
        // The step goes back only after the server's success reply has been handled.
        waitFor(host.backPresses);
        // Exactly one back press: the step must not go back twice for a single reply.
        assertEquals(1, host.backPresses.size());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRegisterStepHandsTheServersPassOnToTheProfileStep() throws Exception {
        final List<String> next = new ArrayList<>();
        MoeRegFragment step = new MoeRegFragment();
        // Only showFillInfoStep1 is overridden; it collects its arguments in the order given.
        step.setLoginCallback(new Navigator() {
            @Override
            public void showFillInfoStep1(String reg_pass, String check, String mobile, String ver_code, String password) {
                next.addAll(Arrays.asList(reg_pass, check, mobile, ver_code, password));
            }
        });
        show(step, "{\"success\":true,\"data\":{\"reg_pass\":\"rp\",\"check\":\"5\"}}");
        assertEquals("/user/mobile_reg_pass/", send(step, R.id.tv_reg).getRequestUrl().encodedPath());
        waitFor(next);
        // reg_pass and check come from the server reply; the phone, code and password come from
        // the fields show() filled in.
        assertEquals(Arrays.asList("rp", "5", "13800138000", "1234", "password1"), next);
    }

    /** The steps that these tests do not reach. */
    private abstract static class Navigator implements LoginNavigator {
        /**
         * The empty methods let a test override only the step it expects; a call to any other step
         * records nothing.
         */
        public void showFillInfoStep2(GsonRegObject regObject) {
        }

        public void showFillPassword(String phoneNum, String ver_code) {
        }

        public void showPasswordReset() {
        }

        public void showChooseStyle() {
        }

        public void showRegister() {
        }

        public void showMobileLogin() {
        }

        public void showPasswordLogin() {
        }
    }
}
