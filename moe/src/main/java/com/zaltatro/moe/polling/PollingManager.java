/*
 * Starts and stops the repeating alarm that launches PollingService, and stores the polled message
 * counters in shared preferences. start schedules the alarm and sets the static running flag. stop
 * cancels the alarm and stops the service. saveNewsInfo and loadNewsInfo write and read the same
 * nine keys, and saveNewsInfo also broadcasts an update.
 */
package com.zaltatro.moe.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.news.entity.NewsInfoEntity;

/**
 * 启动，停止轮询
 */
public class PollingManager {
    /**
     * Repeat intervals in milliseconds: 10000 (10 s) in debug builds and 300000 (5 min) otherwise,
     * chosen by KGLog.isDebug on each start.
     */
    private static long debugInterval = 10 * 1000;
    private static long releaseInterval = 1000 * 60 * 5;
    /**
     * Reflects the last start or stop call made here. It is public and static, so any code can
     * read it.
     */
    public static boolean running = false;


    public static void start(Context context) {
        running = true;
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PollingService.class);
        // stop rebuilds the same service Intent with request code 0. Its PendingIntent therefore
        // matches this one, and cancel removes this alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is immediate. ELAPSED_REALTIME counts time since boot and does not
        // wake a sleeping device.
        long triggerAtTime = SystemClock.elapsedRealtime() ;
        if (alarm != null)
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, KGLog.isDebug() ? debugInterval : releaseInterval,
                    pendingIntent);
    }


    public static void stop(Context context) {
        running = false;
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PollingService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarm != null) {
            alarm.cancel(pendingIntent);
        }
        Intent serviceIntent = new Intent(context, PollingService.class);
        // Cancelling the alarm only prevents future launches, so the running service is stopped
        // separately.
        context.stopService(serviceIntent);
    }



    /**
     * The key names here must match loadNewsInfo exactly, since the two methods share them.
     */
    public static void saveNewsInfo(NewsInfoEntity newsInfoEntity) {
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_at", newsInfoEntity.getAt());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_replay", newsInfoEntity.getReply());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_like", newsInfoEntity.getLike());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_notice", newsInfoEntity.getNotice());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_notice_sys", newsInfoEntity.getNotice_sys());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_notice_circle", newsInfoEntity.getNotice_circle());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_bulletin", newsInfoEntity.getNotice_bulletin());
        MoePrefs.putSharedInt(MyApplication.getContext(), "noitfy_chat", newsInfoEntity.getPrivate_msg());
        MoePrefs.putSharedInt(MyApplication.getContext(), "stranger", newsInfoEntity.getStrangerMsg());
        // Sent after all nine values are written, so receivers that reload see the full set.
        MyApplication.getContext().sendBroadcast(new Intent("com.moe.update_news"));
    }

    /**
     * Builds a fresh entity from the stored counters only; nothing here calls the network.
     */
    public static NewsInfoEntity loadNewsInfo() {
        NewsInfoEntity newsInfoEntity = new NewsInfoEntity();
        newsInfoEntity.setAt(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_at"));
        newsInfoEntity.setReply(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_replay"));
        newsInfoEntity.setLike(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_like"));
        newsInfoEntity.setNotice(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_notice"));
        newsInfoEntity.setNotice_sys(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_notice_sys"));
        newsInfoEntity.setNotice_circle(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_notice_circle"));
        newsInfoEntity.setNotice_bulletin(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_bulletin"));
        newsInfoEntity.setPrivate_msg(MoePrefs.getSharedInt(MyApplication.getContext(), "noitfy_chat"));
        newsInfoEntity.setStrangerMsg(MoePrefs.getSharedInt(MyApplication.getContext(), "stranger"));
        return newsInfoEntity;
    }
}
