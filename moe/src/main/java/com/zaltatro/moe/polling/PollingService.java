/*
 * Background service that polls the server for message counters and reports app wake-ups on its
 * own handler thread. onCreate starts that thread and registers a receiver that opens MainActivity
 * for "poll_action" broadcasts. It also queues a first poll and a keep-alive loop that runs once a
 * minute. Each later start, such as from the repeating alarm set up in PollingManager, queues one
 * more poll and, until today's wake-up is found recorded, a wake-up check. Poll results set the
 * home red dot and are saved through PollingManager.
 */
package com.zaltatro.moe.polling;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.interaction.AwakeTimeReporter;
import com.zaltatro.moe.me.ui.HomeNewsManager;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.message.MessageApi;
import com.zaltatro.moe.user.MoeUserDao;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 轮询服务
 */
public class PollingService extends Service {

    /**
     * Runs every handler message, so polling and wake-up work happen off the main thread.
     */
    protected HandlerThread handlerThread;
    protected PollingHandler handler;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 消息队列相关
     */
    private final int pollNewsWhat = 0x01;
    /**
     * Message codes for the handler. They must stay distinct, since handleMessage switches on them
     * and onStart removes messages by code.
     */
    private final int keepAliveWhat = 0x02;
    private final int awakeCheckWhat = 0x03;

    /**
     * Per-instance flag: once set, onStart stops queuing wake-up checks. A recreated service
     * starts with false again.
     */
    private boolean awokenToday = false;

    /**
     * 构造方法
     */
    public PollingService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        handlerThread = new HandlerThread("client poll thread");
        handlerThread.start();
        // The handler is bound to the new thread's looper, so everything it handles runs there.
        handler = new PollingHandler(handlerThread.getLooper());

        //提高优先级
        startForegroundCompat();

        //广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("poll_action");
        registerReceiver(pollActionReceiver, filter);

        // Both first tasks are queued before any onStart. onStart then removes this poll if it is
        // still pending and queues its own, so a fresh start polls once.
        handler.sendEmptyMessage(pollNewsWhat);
        handler.sendEmptyMessage(keepAliveWhat);
    }


    /**
     * 设置当前服务为前台服务级别
     */
    private void startForegroundCompat() {
        // Reads the SDK level from the string field. Below 18 it promotes the service to
        // foreground with an empty Notification; on 18 and above nothing is done.
        if (Integer.parseInt(Build.VERSION.SDK) < 18) {
            Notification notification = new Notification();
            startForeground(1, notification);
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        // Removing before sending collapses repeated starts into one pending poll.
        handler.removeMessages(pollNewsWhat);
        handler.sendEmptyMessage(pollNewsWhat);
        if (!awokenToday) {
            handler.removeMessages(awakeCheckWhat);
            handler.sendEmptyMessage(awakeCheckWhat);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Quitting the looper ends the handler thread and drops queued messages, including the
            // pending keep-alive.
            handler.getLooper().quit();
        }
        if (pollActionReceiver != null) {
            unregisterReceiver(pollActionReceiver);
        }
    }

    /**
     * 轮询消息
     */
    private void pollNews() {
        try {
            if (ScreenUtils.isNetworkAvailable(this)) {
                MessageApi.getInstance().getMessageIndicator(MoeUserDao.getUserID(), 0, "PollingService",
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response, int reqCode) {
                                // 0 is the request code passed above, so responses with other
                                // codes are ignored.
                                if (reqCode == 0) {
                                    final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                                    String jsonStr = response.optString("data", "");
                                    // Counters are parsed only when the server reports success and
                                    // data is longer than 5 characters. Otherwise an empty entity
                                    // is saved, which overwrites the stored counters.
                                    if (geter.isSuccess() && !TextUtils.isEmpty(jsonStr) && jsonStr.length()>5) {
                                        try {
                                            // Any exception from parsing, the red dot update or
                                            // saving is caught and ignored below.
                                            NewsInfoEntity entity = JsonUtils.getGson().fromJson(jsonStr, NewsInfoEntity.class);
                                            //更新首页小红点
                                            HomeNewsManager.INSTANCE.setHasNews(entity.getDay_task_reddot()>0);
                                            PollingManager.saveNewsInfo(entity);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        PollingManager.saveNewsInfo(new NewsInfoEntity());
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError error, int reqCode) {
                            }
                        });
            }
        } catch (Exception e) {
            if (KGLog.isDebug())
                e.printStackTrace();
        }
    }

    private void checkAwake() {
        try {
            String pushDate = MoePrefs.getSharedString(MyApplication.getContext(), "KEY_AWAKE_APP", "");
            // Compares the stored date with today's date in yyyy-MM-dd format; a match means
            // today's wake-up was already recorded.
            if (!TextUtils.isEmpty(pushDate) && pushDate.equals(dateFormat.format(System.currentTimeMillis()))) {
                if (KGLog.isDebug()) KGLog.d("PollingService", "今天已经唤醒过");
                awokenToday = true;
            } else {
                // Otherwise the reporter is given the same format to record today's wake-up.
                // awokenToday stays false until a later check finds the match.
                AwakeTimeReporter.getInstance().saveAwakeTime(dateFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public class PollingHandler extends Handler {
        private PollingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case pollNewsWhat:
                    pollNews();
                    break;
                case keepAliveWhat:
                    pollWhenBackgrounded();
                    // Reschedules itself every 60 s for as long as the looper runs, so this loop
                    // starts once in onCreate and ends only in onDestroy.
                    sendEmptyMessageDelayed(keepAliveWhat, 60 * 1000);
                    break;
                case awakeCheckWhat:
                    checkAwake();
                    break;
            }

        }
    }


    /**
     * 接收轮询广播，并启动Main界面
     */
    private BroadcastReceiver pollActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "poll_action")) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                // Needed because the activity is started from a service, which has no task of its
                // own.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Carries the same action to MainActivity for this launch.
                mainIntent.setAction("poll_action");
                startActivity(mainIntent);
            }
        }
    };


    private void pollWhenBackgrounded() {
        try {
            if (!ScreenUtils.isNetworkAvailable(this)) {//网络还没初始化
                return;
            }
            // Returns without reporting when the stored KEY_APP_BACKED flag is true. A wake-up is
            // therefore reported only while that flag is false and the network is up.
            if (MoePrefs.getSharedBoolean(this, "KEY_APP_BACKED", false)) {
                return;
            }
            AwakeTimeReporter.getInstance().reportAwake();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
