/*
 * Checks that ActivityLauncher delivers the result of an activity it started to the callback
 * passed with that start. Robolectric records the launch, and receiveResult hands back a result
 * for that recorded intent as if the started activity had finished.
 */
package com.zaltatro.moe.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Test
    public void theResultOfAStartedActivityReachesItsOwnCallback() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A two-slot array lets the lambda store the result code and data, since a lambda can only
        // capture effectively final locals.
        final Object[] got = new Object[2];
        ActivityLauncher.from(activity).startActivityForResult(new Intent("pick"), (resultCode, data) -> {
            got[0] = resultCode;
            got[1] = data;
        });

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("pick", started.intent.getAction());
        // Delivers RESULT_OK with a plate extra for the recorded intent; it reaches the activity's
        // result handling and from there the callback.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("plate", "p1"));

        assertEquals(Activity.RESULT_OK, got[0]);
        assertEquals("p1", ((Intent) got[1]).getStringExtra("plate"));
    }
}
