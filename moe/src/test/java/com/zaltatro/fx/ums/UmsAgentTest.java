/*
 * Checks that enabling crash reporting makes a CrashHandler the default uncaught exception
 * handler, then restores the earlier handler.
 */
package com.zaltatro.fx.ums;

import com.zaltatro.fx.ums.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    /** Crash reporting, once enabled, puts the crash handler in front of the previous one. */
    @Test
    public void enableCrashReportInstallsTheCrashHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            UmsAgent.enableCrashReport(RuntimeEnvironment.getApplication());
            // The handler may be set after enableCrashReport returns, so the test polls every 20
            // ms for up to 5 seconds.
            long end = System.currentTimeMillis() + 5000;
            while (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        } finally {
            // Restoring the earlier handler keeps this one from outliving the test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
