/*
 * Starts a CaptchaCountDownTimer on a TextView and moves the main looper's clock forward. It
 * checks that the view can't be clicked and shows a countdown while time remains, and that the end
 * text returns and clicks are allowed again once the full time has passed.
 */
package com.zaltatro.moe.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CaptchaCountDownTimerTest {

    @Test
    public void theResendButtonWaitsOutTheCountdownAndThenOffersToSendAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // 60000 ms in total, with a tick every 1000 ms.
        new CaptchaCountDownTimer(button, 60000, 1000).start();
        // Half a second in, the countdown is running: the view can't be clicked, and its text ends
        // with the countdown suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(button.isClickable());
        assertTrue(button.getText().toString().endsWith("秒"));

        // 61 more seconds put the total at 61.5 s, past the 60 s limit, so the finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
