/*
 * Checks that the log wrapper writes to Android's log only while its static debug flag is on,
 * reading the lines through Robolectric's log shadow.
 */
package com.zaltatro.framework.component.debug;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KGLogTest {

    @After
    public void releaseBuild() {
        // The flag is static, so it is switched off again to leave later tests in the release
        // state.
        KGLog.setDebug(false);
    }

    @Test
    public void linesAreWrittenOnlyWhileTheDebugFlagIsOn() {
        ShadowLog.clear();
        KGLog.d("tag", "hidden");
        KGLog.e("hidden too");
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());

        KGLog.setDebug(true);
        KGLog.d("tag", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("tag").get(0).msg);
    }
}
