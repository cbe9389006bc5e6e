/*
 * Receives JPush broadcasts and dispatches them by action. Custom messages are parsed and may
 * become a local notification, received notifications are only logged, and opened notifications
 * launch an activity. Both acting paths parse the JSON extra into a PushEntity and hand it, with
 * the message id, to the PushHelper singleton, which chooses the target intent. Any exception
 * raised while handling is caught in onReceive and printed only when KGLog is in debug mode.
 */
package com.zaltatro.moe.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.push.entity.PushEntity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null extras bundle makes most branches throw a NullPointerException, which ends in
            // the catch below.
            Bundle bundle = intent.getExtras();
            if (KGLog.isDebug()) {
                KGLog.d("JPushReceiver", " onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            }
            // An intent with no action is dropped before any branch runs.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                if (KGLog.isDebug()) {
                    KGLog.d("JPushReceiver", " 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                }
                handleCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                if (KGLog.isDebug()) {
                    KGLog.d("JPushReceiver", " 接收到推送下来的通知");
                }
                // The id is read only for logging; nothing is shown or stored for this action.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                if (KGLog.isDebug()) {
                    KGLog.d("JPushReceiver", " 接收到推送下来的通知的ID: " + notifactionId);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                if (KGLog.isDebug()) {
                    KGLog.d("JPushReceiver", " 用户点击打开了通知");
                }
                openNotification(context, bundle);
            } else {
                if (KGLog.isDebug()) {
                    KGLog.d("JPushReceiver", " Unhandled intent - " + intent.getAction());
                }
            }

        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a log string with one line per bundle key, reading the notification id as an int and
     * the connection flag as a boolean. The JSON extra is written as one line per JSON field, e.g.
     * {"type":"0"} yields value: [type - 0]. An empty extra is skipped, and unparseable JSON only
     * logs an error.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    KGLog.i("JPushReceiver", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    KGLog.e("JPushReceiver", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * An empty extra or a parse failure leaves pushEntity null, yet an activity is still started
     * with it. The intent from PushHelper carries FLAG_ACTIVITY_NEW_TASK, which startActivity
     * needs when called from a receiver's context.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        PushEntity pushEntity = null;
        try {
            if (!TextUtils.isEmpty(extras)) {
                pushEntity = JsonUtils.getGson().fromJson(extras, PushEntity.class);
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }

        String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        Intent main = PushHelper.getInstance().createIntent(pushEntity, msgId);
        context.startActivity(main);
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
        if (null != bundle) {
            // A missing title, message or extra defaults to an empty string; msgId may be null.
            String title = bundle.getString(JPushInterface.EXTRA_TITLE, "");
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE, "");
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // With empty extras this default entity is checked as is, and its type must equal "0"
            // for a notification to be shown.
            PushEntity pushEntity = new PushEntity();
            if (!TextUtils.isEmpty(extras)) {
                try {
                    // A JSON parse error drops the whole message instead of falling back to the
                    // default entity.
                    pushEntity = JsonUtils.getGson().fromJson(extras, PushEntity.class);
                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                    //json解析失败的不处理
                    return;
                }
            }
            // Only type "0" messages become a notification; all others are ignored without any
            // log.
            if (pushEntity != null && TextUtils.equals(pushEntity.getType(), "0")) {
                if (KGLog.isDebug()) {
                    KGLog.d("processCustomMessage message:" + message + "  extras:" + extras + "  msgId:" + msgId);
                }
                PushHelper.getInstance().showNotification(title, message, pushEntity, msgId);
            }
        }

    }
}
