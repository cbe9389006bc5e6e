/*
 * Binds the signed-in user's id as the JPush alias, and keeps push running or stopped to match a
 * stored notice preference. bindJPushAlisa posts the id to a Handler, and the Handler calls
 * setAliasAndTags. On success the callback stores the alias under "jpush.alisa" and applies
 * updatePushStatus; on code 6002 it reposts the same request after a minute. The isSetting flag
 * and the stored alias together decide whether a new bind is sent, and stopJPush clears both.
 * Callers share one instance obtained through newInstance.
 */
package com.evlevia.moyu.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.utils.SharedUtils;

public class JPushHelper {

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Set true when a bind is posted. It is reset only by stopJPush, or by bindJPushAlisa when the
     * stored alias is empty or differs; the alias callback never clears it.
     */
    private boolean isSetting = false;

    private static JPushHelper instance;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * helper, so alias calls and delayed retries run on that thread.
     */
    private final Handler mJPushHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(BaseApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * The alias is saved before updatePushStatus runs, so push resumes for the newly bound alias.
     * Saving the alias lets later binds for the same user be skipped. Codes other than 0 and 6002
     * are not retried.
     */
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        if (code == 0) {
            SharedUtils.putString(BaseApplication.getContext(), "jpush.alisa", alias);
            updatePushStatus();
        } else if (code == 6002) {
            // Retry setting the alias after one minute
            mJPushHandler.sendMessageDelayed(mJPushHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
        }
    };

    public static synchronized JPushHelper newInstance() {
        if (instance == null) {
            instance = new JPushHelper();
        }
        return instance;
    }

    /**
     * Trace: stored alias "42", fresh instance, call with "42": isSetting is false, so the bind is
     * sent. A second call with "42" is skipped. A call with "7" differs from the stored value, so
     * the flag resets and "7" is sent.
     */
    public void bindJPushAlisa(String userId) {
        if (TextUtils.isEmpty(SharedUtils.getString(BaseApplication.getContext(), "jpush.alisa"))
                || !TextUtils.equals(SharedUtils.getString(BaseApplication.getContext(), "jpush.alisa"), userId)) {
            isSetting = false;
        }

        if (!isSetting) {
            isSetting = true;
            mJPushHandler.sendMessage(mJPushHandler.obtainMessage(MSG_SET_ALIAS, userId));
        }
    }

    public boolean isPushStopped() {
        return JPushInterface.isPushStopped(BaseApplication.getContext());
    }

    /**
     * Removing the stored alias makes the next bindJPushAlisa resend, whatever isSetting holds.
     */
    public void stopJPush() {
        JPushInterface.stopPush(BaseApplication.getContext());

        SharedUtils.remove(BaseApplication.getContext(), "jpush.alisa");

        isSetting = false;
    }

    /**
     * "is.notice" defaults to true. Push resumes only once an alias is stored; when the preference
     * is false, push is stopped even if an alias exists.
     */
    public void updatePushStatus() {
        //是否接收推送消息
        if (SharedUtils.getBoolean(BaseApplication.getContext(), "is.notice", true)) {
            if (!TextUtils.isEmpty(SharedUtils.getString(BaseApplication.getContext(), "jpush.alisa"))) {
                JPushInterface.resumePush(BaseApplication.getContext());
            }
        } else {
            JPushInterface.stopPush(BaseApplication.getContext());
        }
    }
}
