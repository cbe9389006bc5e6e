package com.zaltatro.moe.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.BackHandledInterface;
import com.zaltatro.moe.utils.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MoePasswordResetFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final String realBaseUrl = AppConstants.selfmoeBaseUrl;

    /** The login host's part the step needs: it takes the back presses. */
    public static class Host extends FragmentActivity implements BackHandledInterface {
        boolean backPressed;

        @Override
        public void onSelectedFragment(BackHandleFragment backHandleFragment) {
        }

        @Override
        public void onBackPressed() {
            backPressed = true;
        }
    }

    @After
    public void tearDown() throws Exception {
        AppConstants.selfmoeBaseUrl = realBaseUrl;
        server.shutdown();
    }

    @Test
    public void theResetStepPostsTheNewPasswordAndGoesBackOnceTheServerTakesIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.start();
        AppConstants.selfmoeBaseUrl = server.url("/").toString();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MoePasswordResetFragment step = new MoePasswordResetFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();

        ((EditText) step.getView().findViewById(R.id.phone_number)).setText("13800138000");
        ((EditText) step.getView().findViewById(R.id.et_password)).setText("password1");
        ((EditText) step.getView().findViewById(R.id.verification_code)).setText("1234");
        step.getView().findViewById(R.id.tv_reset_password).performClick();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/user/reset_password/", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("13800138000") && body.contains("1234"));
        for (int i = 0; i < 50 && !host.backPressed; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(host.backPressed);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }
}
