/*
 * Handles broadcasts from the push SDK by their action string. A received notification sends a
 * RefreshMsg on token.refresh.message so the chat list reloads. An opened notification starts the
 * main activity through IntentUtil. Registration and custom-message actions only log, and any
 * other action is logged as unhandled. The NotificationManager is fetched on the first broadcast
 * and kept in a field for later ones.
 */
package com.evlevia.moyu.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

import org.json.JSONObject;

public class TalkReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        intent.getExtras();

        // Default text for unknown actions; each recognized branch overwrites it.
        String message = "Unhandled intent - " + intent.getAction();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            message = "JPush用户注册成功";
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            message = "接受到推送下来的自定义消息";
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            message = "接受到推送下来的通知";
            Log.d(TAG, message);
            //通知聊天列表进行刷新
            Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.message");
            // Returns right after posting the refresh, so this action skips the shared log at the
            // end.
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            message = "用户点击打开了通知";
            Log.d(TAG, message);
            IntentUtil.startMainActivity(context, false, true);
            return;
        } else {
            Log.d(TAG, message);
            return;
        }
        // Reached only for the registration and custom-message actions; every other branch logs
        // and returns on its own.
        Log.d(TAG, message);
    }

    private void receivingNotification(Context context, Bundle bundle) {
        // Bundle.getString gives null for a missing key, so these logs may print null.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
    }

    private void openNotification(Context context, Bundle bundle) {
        String myValue = "";
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // Malformed extras text throws here, is caught below with a warning, and the method
            // returns.
            JSONObject extrasJson = new JSONObject(extras);
            // optString yields an empty string when myKey is missing.
            myValue = extrasJson.optString("myKey");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }

    }
}
