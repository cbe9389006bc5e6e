/*
 * Checks on Robolectric that DebugActivity's log switch and filter field write straight into the
 * static flags FanxingLogger.enableLog, FanxingLogger.enableConsoleLog and
 * DebugActivity.debugFilterStrength.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @After
    public void restoreFlags() {
        // These statics outlive the test, so they are reset to false, false and 0.9. Without this,
        // later tests in the JVM would see the changed values.
        FanxingLogger.enableLog = false;
        FanxingLogger.enableConsoleLog = false;
        DebugActivity.debugFilterStrength = 0.9f;
    }

    @Test
    public void theLogSwitchTurnsLoggingAndConsoleOutputOnAndATypedStrengthIsKeptUnlessItDoesNotParse() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Switch logSwitch = activity.findViewById(R.id.sw);
        assertFalse(logSwitch.isChecked());

        logSwitch.setChecked(true);
        assertTrue(FanxingLogger.enableLog);
        assertTrue(FanxingLogger.enableConsoleLog);

        EditText filter = activity.findViewById(R.id.et_filter);
        // The strength is compared with zero tolerance, so 0.5 must be stored exactly. Clearing
        // the text afterwards leaves the last parsed value in place.
        filter.setText("0.5");
        assertEquals(0.5f, DebugActivity.debugFilterStrength, 0f);
        filter.setText("");
        assertEquals(0.5f, DebugActivity.debugFilterStrength, 0f);
    }
}
