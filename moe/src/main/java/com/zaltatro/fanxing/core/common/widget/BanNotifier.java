/*
 * Reacts to account-related server error codes. Predicates classify a code, and notifiers tell the
 * user by toast, by a ban dialog on the top activity, or by a Result posted on the default
 * EventBus. The toasts and the dialog are throttled per kind of notice with static timestamps,
 * each updated only when its notice is really shown. They are skipped when there is no application
 * context.
 */
package com.zaltatro.fanxing.core.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.event.Result;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.video.route.ModuleRouter;

import de.greenrobot.event.EventBus;

/**
 * 接口错误码处理类
 */
public class BanNotifier {

    /**
     * Time in milliseconds of the last shown notice of each kind; each starts at 0, so the first
     * notice is never throttled.
     */
    static long lastPasswordNoticeTime;

    static long lastExpiredNoticeTime;

    static long lastBanNoticeTime;

    public static boolean isSessionInvalidCode(int errorCode) {
        switch (errorCode) {
            case 1100107:
            case 1100108:
            case 1100109:
            case 1100110:
                return true;
            default:
                return false;
        }
    }

    public static boolean isBanCode(int code) {
        if (code == 1100111 || code == 1100112) {
            return true;
        }
        return false;
    }

    /**
     * 提示密码已经更改
     */
    public static void showPasswordChangedMessage(final String errorMessage) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            ModuleRouter.getInstance().analytics.init(context);
            long current = System.currentTimeMillis();
            // After a notice at 10000 ms, a call at 13000 is dropped and a call at 15000 shows,
            // since 5000 is not below 5000.
            if (current - lastPasswordNoticeTime < 5000l) {//5秒之内不再提示
                return;
            }
            boolean appIsInForeground = DisplayUtils.isAppInForeground(context);
            // Returning here leaves the timestamp unchanged, so a notice missed while the app was
            // in the background can still show once it is in front.
            if (!appIsInForeground) {
                return;
            }
            // An empty or null message falls back to a fixed default text.
            CustomToast.makeLongToast(context, !TextUtils.isEmpty(errorMessage) ? errorMessage : "密码已更改，请重新登录");
            lastPasswordNoticeTime = current;
        }
    }

    /**
     * 提示登录信息过期
     */
    public static void showLoginExpiredMessage(final String errorMessage) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            ModuleRouter.getInstance().analytics.init(context);
            long current = System.currentTimeMillis();
            if (current - lastExpiredNoticeTime < 5000l) {//5秒之内不再提示
                return;
            }
            boolean appIsInForeground = DisplayUtils.isAppInForeground(context);
            if (!appIsInForeground) {
                return;
            }
            CustomToast.makeLongToast(context, !TextUtils.isEmpty(errorMessage) ? errorMessage : "登录信息已过期，请重新登录");
            lastExpiredNoticeTime = current;
        }
    }

    /**
     * 系统封禁
     */
    public static void showBanDialog(final int code, String message) {
        Context context = AppFacade.getApplication();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "您的帐号或设备因违规被封禁，如有疑问，请联系客服";
        }
        ModuleRouter.getInstance().analytics.init(context);
        long current = System.currentTimeMillis();
        if (current - lastBanNoticeTime < 5000l) {
            return;
        }
        final Activity activity = AppFacade.getTopActivity();
        if (activity == null) {
            return;
        }
        // A finishing activity gets a toast instead of the dialog, and the timestamp is not
        // updated in that case.
        if (activity.isFinishing()) {
            if (!TextUtils.isEmpty(message)) {
                CustomToast.makeLongToast(context, message);
            }
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        // The timestamp is set before posting, so further calls within five seconds are dropped
        // even though the dialog has not yet appeared.
        lastBanNoticeTime = current;
        final String msg = message;
        // Posting to the main Looper lets this method be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).showSystemBanDialog(msg);
            }
        });
    }

    public static void postBanEvent(int code, String message) {
        // A default text is supplied only for the two codes that isBanCode accepts; any other code
        // keeps its empty message.
        if (TextUtils.isEmpty(message)) {
            if (code == 1100111) {
                message = "艺人的帐号因违规被永久封号";
            } else if (code == 1100112) {
                message = "艺人的帐号因违规被临时封号";
            }
        }
        Result banEvent = new Result(code, message);
        // Subscribers to Result on the default bus receive the code and the message.
        EventBus.getDefault().post(banEvent);
    }
}
