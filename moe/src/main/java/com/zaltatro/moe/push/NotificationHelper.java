/*
 * Posts local notifications through the system NotificationManager, either as plain text or as a
 * custom image layout. On Android O and later, the constructor first registers the default
 * channel, and both builders then post to it by id. On older releases the builder has no channel
 * and uses default priority. The manager is fetched lazily and cached. The picture path fills the
 * moe_notification_img layout with title, time, description and an optional bitmap, and posts it
 * as an ongoing, auto-cancelling notification.
 */
package com.zaltatro.moe.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pixiv.dfghsa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Extends ContextWrapper so that getSystemService, getPackageName and getApplicationContext
 * resolve against the context passed in.
 */
public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels exist only from API 26, and the channel must exist before any notify call
        // targets its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultChannel() {
        // The channel id must match the id passed to the builders below, or posts on O and later
        // are not shown. Creating a channel that already exists on each construction only updates
        // its name and description; importance, sound and vibration stay as first created.
        NotificationChannel notificationChannel = new NotificationChannel("cosama_default", "cosama消息推送",
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("");
        notificationChannel.canBypassDnd();//是否可以绕过，请勿打扰模式
        notificationChannel.enableLights(true);//闪光
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
        notificationChannel.setLightColor(Color.GREEN);//指定闪光是的灯光颜色
        notificationChannel.canShowBadge();//桌面launcher消息角标
        notificationChannel.enableVibration(false);//是否允许震动
        notificationChannel.getAudioAttributes();//获取系统通知响铃声音配置
        notificationChannel.getGroup();//获取通知渠道组
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
        notificationChannel.enableVibration(false);//是否允许震动
        notificationChannel.shouldShowLights();//是否会闪光
        notificationChannel.setSound(null, null);  //悄悄地静音
        getNotificationManager().createNotificationChannel(notificationChannel);

    }

    /**
     * Looks up the manager on first use and reuses it afterwards.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    /**
     * Posting with an id that is already showing replaces that notification.
     */
    public void showNotification(int notifyId, String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = buildTextNotification(title, content, pendingIntent);
        getNotificationManager().notify(notifyId, builder.build());
    }

    public void showPictureNotification(int notifyId, String title, String content, Bitmap bigIcon,
                                        PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = buildPictureNotification(title, content, bigIcon, pendingIntent);
        getNotificationManager().notify(notifyId, builder.build());
    }

    private NotificationCompat.Builder buildTextNotification(String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "cosama_default");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            //可在这里设置优先级
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Content longer than 20 characters gets an expandable BigTextStyle, e.g. 25 characters
        // gets the style and 20 does not. Null content skips it.
        if (null != content && content.length() > 20) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title).setSummaryText("").bigText(content);
            builder.setStyle(bigTextStyle);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.sing_icon_client);
        builder.setAutoCancel(true);
        if (pendingIntent != null)
            builder.setContentIntent(pendingIntent);
        return builder;
    }

    private NotificationCompat.Builder buildCustomNotification(RemoteViews remoteViews, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "cosama_default");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            //可在这里设置优先级
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
        // tapped if a content intent is set.
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setCustomContentView(remoteViews);
        builder.setSmallIcon(R.drawable.sing_icon_client);
        builder.setAutoCancel(true);
        if (pendingIntent != null)
            builder.setContentIntent(pendingIntent);
        return builder;
    }

    private NotificationCompat.Builder buildPictureNotification(
            String title, String content, Bitmap bitmap, PendingIntent pendingIntent) {
        // The RemoteViews is used both as the custom content view and, through setContent, as the
        // legacy content. Each call builds a fresh instance from the same inputs.
        NotificationCompat.Builder builder = buildCustomNotification(buildRemoteViews(title, content, bitmap, pendingIntent), pendingIntent);
        builder.setContent(buildRemoteViews(title, content, bitmap, pendingIntent));
        return builder;
    }

    private RemoteViews buildRemoteViews(String title, String content, Bitmap bitmap, PendingIntent pendingIntent) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.moe_notification_img);
        remoteViews.setTextViewText(R.id.notification_title_tv, title);
        remoteViews.setTextViewText(R.id.notification_time_tv, formatTime());
        remoteViews.setTextViewText(R.id.notification_desc_tv, content);
        // A null bitmap leaves the photo view as the layout defines it.
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.notification_photo, bitmap);
        }
        remoteViews.setImageViewResource(R.id.notification_small_icon, R.drawable.sing_icon_client);
        return remoteViews;
    }

    private String formatTime() {
        String result;
        // hh is the 12-hour field with no AM/PM marker, so 14:05 shows as 02:05.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm", Locale.getDefault());
        result = format.format(new Date());
        return result;
    }

}
