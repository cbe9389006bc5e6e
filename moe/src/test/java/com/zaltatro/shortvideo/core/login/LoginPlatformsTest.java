/*
 * Registers the test instance on the default greenrobot EventBus and records each posted
 * LoginResult as "partnerId:status:openId:accessToken". It then drives the platforms' WeChat
 * cancel and QQ listener callbacks and checks the whole recorded sequence. setUp and tearDown pair
 * registration with unregistration, so the shared default bus never keeps this instance between
 * tests.
 */
package com.zaltatro.shortvideo.core.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zaltatro.shortvideo.core.login.event.LoginResult;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The login screen's third-party platforms answer it with LoginResult events. */
@RunWith(RobolectricTestRunner.class)
public class LoginPlatformsTest {
    private final List<String> results = new ArrayList<>();

    /**
     * greenrobot EventBus 2.x finds subscriber methods by the name onEvent, so renaming this
     * method stops delivery.
     */
    public void onEvent(LoginResult result) {
        results.add(result.partnerId + ":" + result.status + ":" + result.openId + ":" + result.accessToken);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void weChatWithoutItsAppFailsAndAQqAnswerNeedsItsOpenIdAndToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPlatforms platforms = new LoginPlatforms(activity);

        // With no WeChat app in the test environment, cancelling the first platform is expected to
        // post partner 36 with status -1 and no openId or token.
        platforms.getPlatforms().get(0).cancel();
        // A QQ answer with both openid and access_token gives partner 1, status 1, and both values
        // passed through.
        platforms.qqListener.onComplete(new JSONObject("{\"openid\":\"o1\",\"access_token\":\"t1\"}"));
        // Without access_token the answer counts as a failure, status -1, and neither value is
        // passed on, not even the openid that was present.
        platforms.qqListener.onComplete(new JSONObject("{\"openid\":\"o1\"}"));
        // A cancel gives status 0, separate from the -1 of a failure.
        platforms.qqListener.onCancel();

        // The assertion runs straight after the calls, so each event must already have reached
        // onEvent by the time its call returns.
        assertEquals("[36:-1:null:null, 1:1:o1:t1, 1:-1:null:null, 1:0:null:null]", results.toString());
    }
}
