package com.zaltatro.fanxing.core.apm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A measured flow through ApmManager to the collector: a rate is running from startRate and a timing
 * from its start, and ending either sends the report and lets the flow go.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmDataEnumTest {

    @Before
    public void setUp() {
        AppFacade.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRateRunsFromStartRateUntilItIsSent() {
        ApmDataEnum rate = ApmDataEnum.APM_SV_APP_START_RATE;
        assertFalse(rate.isRunning());
        rate.startRate(true);
        assertTrue(rate.isRunning());
        rate.end();
        assertFalse(rate.isRunning());
    }

    @Test
    public void aTimingRunsFromItsStartUntilItsEnd() {
        ApmDataEnum timing = ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME;
        timing.startTimeConsuming();
        assertTrue(timing.isRunning());
        timing.end();
        assertFalse(timing.isRunning());
    }
}
