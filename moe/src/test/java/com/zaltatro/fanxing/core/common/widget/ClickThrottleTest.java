package com.zaltatro.fanxing.core.common.widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    /** The throttle's last tap is shared by the whole run: leave none behind for the tests after this one. */
    @After
    public void forgetTheLastTap() {
        ClickThrottle.lastClick = -ClickThrottle.MIN_INTERVAL_MS;
    }

    @Test
    public void aSecondTapTooSoonIsDroppedAndALaterOneGoesThrough() {
        ClickThrottle.lastClick = -ClickThrottle.MIN_INTERVAL_MS;
        assertTrue(ClickThrottle.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickThrottle.MIN_INTERVAL_MS - 1));
        assertFalse(ClickThrottle.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(ClickThrottle.canClick());
        // The gate is static and the next test's clock starts again from zero: open it for them.
        ClickThrottle.lastClick = -ClickThrottle.MIN_INTERVAL_MS;
    }
}
