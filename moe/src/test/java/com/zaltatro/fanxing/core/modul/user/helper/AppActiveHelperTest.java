/*
 * Registers one fake running process for this app with the shadow ActivityManager, then checks
 * that the foreground test follows that process's importance value.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The foreground check reads this app's process importance. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveHelperTest {

    @Test
    public void foregroundOnlyWhileTheProcessIsForeground() {
        Context context = RuntimeEnvironment.getApplication();
        // The process name is the app's package name, so the entry counts as this app's own
        // process.
        RunningAppProcessInfo info = new RunningAppProcessInfo(context.getPackageName(), 1, null);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // Importance is changed on the registered entry between checks: FOREGROUND must read as in
        // the foreground, CACHED must not.
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(AppActiveHelper.isAppInForeground(context));
        info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(AppActiveHelper.isAppInForeground(context));
    }
}
