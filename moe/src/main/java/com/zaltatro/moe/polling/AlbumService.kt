/*
 * A deprecated service that, on Android O and later, makes itself a foreground service with a
 * silent, minimal notification. onCreate builds the notification and creates a channel with no
 * lights, badge, vibration or sound, hidden on the lock screen, then calls startForeground. Below
 * O, no channel is made and startForeground is never called. onBind returns null, so clients
 * cannot bind to it.
 */
package com.zaltatro.moe.polling

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.pixiv.dfghsa.R

@Deprecated("废弃")
class AlbumService : Service() {


    /**
     * Used both as the foreground notification id and, as a string, as the channel id.
     */
    private val notificationId = 128765

    override fun onCreate() {
        super.onCreate()

        val builder = Notification.Builder(applicationContext)
                .setContentIntent(PendingIntent.getActivity(this, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("")
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(notificationId.toString(), "", NotificationManager.IMPORTANCE_MIN)
            notificationChannel.enableLights(false)
            notificationChannel.setShowBadge(false)
            notificationChannel.enableVibration(false)
            notificationChannel.setSound(null, null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            // On O and later a notification must name an existing channel, so the channel is
            // created first.
            builder.setChannelId(notificationId.toString())

            val notification = builder.build()
            startForeground(notificationId, notification)
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
