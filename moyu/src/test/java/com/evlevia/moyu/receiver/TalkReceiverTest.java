/*
 * Sends the broadcast that a push service sends when its notification is opened, lets the main
 * looper deliver it, and then checks which activity the receiver started and with what flags and
 * extras.
 */
package com.evlevia.moyu.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evlevia.moyu.view.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification the user opens (the push service's broadcast to the manifest's receiver) opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TalkReceiverTest {

    @Test
    public void anOpenedNotificationOpensTheMainScreenInATaskOfItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, and the extra holds a JSON string.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"myKey\":\"v\"}");
        app.sendBroadcast(opened);
        // Broadcasts are delivered on the main looper, so it must run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.getBooleanExtra("isPublish", false));
    }
}
