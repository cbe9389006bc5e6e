/*
 * Checks how pushes turn into system notifications. One test calls NotificationHelper directly and
 * reads the posted notification back through Robolectric's NotificationManager shadow. The other
 * hands a JPush message intent to JPushReceiver. Because the receiver's work may finish off the
 * test thread, that test polls until a notification is posted.
 */
package com.zaltatro.moe.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void aPushIsShownAsANotificationThatOpensItsTarget() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent("open.push"), PendingIntent.FLAG_IMMUTABLE);
        // 7 is the notification id, and the shadow looks the notification up by that same id.
        new NotificationHelper(context).showNotification(7, "New reply", "Someone answered your post", open);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(7);
        assertEquals("New reply", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone answered your post", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(open, notification.contentIntent);
        // The default channel the helper uses must not vibrate.
        assertFalse(manager.getNotificationChannel("cosama_default").shouldVibrate());
    }

    @Test
    public void anImagePushWhosePictureFailsIsShownAsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "New reply")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "Someone answered your post")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"0\",\"media\":{\"type\":\"image\",\"url\":\"file:///no/such/picture.jpg\"}}");
        new JPushReceiver().onReceive(context, push);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 rounds, sleeping 50 ms and idling the main looper each round, about five
        // seconds in all, until a notification appears.
        for (int i = 0; i < 100 && Shadows.shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Someone answered your post", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
