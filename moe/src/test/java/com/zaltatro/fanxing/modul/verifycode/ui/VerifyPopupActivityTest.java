/*
 * Two verification popups are exercised under Robolectric. The first test registers a countdown
 * waiter on the process-wide VerifyCodeHelper instance, then opens VerifyPopupActivity twice with
 * no extras. It expects the first failure to be retried without telling the waiter, and the second
 * to reach the waiter once. The second test opens KgVerifyPopupActivity with a script URL and
 * steps the main looper's clock to find when the page gives up.
 */
package com.zaltatro.fanxing.modul.verifycode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.modul.verifycode.helper.VerifyCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyPopupActivityTest {

    @Test
    public void aPopupWithoutAPageFailsTheFlowWhichRetriesOnceThenCountsDownEveryWaiter() {
        final List<int[]> countdowns = new ArrayList<>();
        // Each callback call is kept as a (second, total) pair so that the count and the values
        // can be checked. Because the helper is a singleton, the waiter stays registered across
        // both popups below.
        VerifyCodeHelper.getInstance().startVerifyCode(1, "http://verify.example/v1/send", (second, total) -> countdowns.add(new int[]{second, total}));

        Robolectric.buildActivity(VerifyPopupActivity.class).setup();
        assertTrue("the first failure is retried", countdowns.isEmpty());

        // This second failed popup uses up the one retry, so the waiter is called exactly once
        // with second and total both 2.
        Robolectric.buildActivity(VerifyPopupActivity.class).setup();
        assertEquals(1, countdowns.size());
        assertEquals(2, countdowns.get(0)[0]);
        assertEquals(2, countdowns.get(0)[1]);
    }

    @Test
    public void aCaptchaPageThatNeverLoadsClosesAfterTwentySecondsWithNoResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KgVerifyPopupActivity.class)
                .putExtra(KgVerifyPopupActivity.JSURL, "http://captcha.example/captcha.js");
        KgVerifyPopupActivity activity = Robolectric.buildActivity(KgVerifyPopupActivity.class, intent).setup().get();
        // idleFor runs the main looper's delayed tasks that fall due within 19 s, so a 20-second
        // timeout must not have fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(activity.isFinishing());

        // Two more seconds bring the clock to 21 s, past the timeout. The page must then be
        // finishing with RESULT_CANCELED, meaning it set no result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
