/*
 * Tracks when the app last paused and keeps a main-thread handler that can cancel a pending check
 * once the app is seen in the foreground again. It also stores a first-launch flag in shared
 * preferences. recordPauseTime and startPendingCheck set lastPauseTime under the shared lock.
 * cancelPendingCheck resets it to zero, which the handler and startPendingCheck read as no pause
 * recorded.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

import java.util.List;

public class AppActiveHelper {
    /**
     * Monitor for lastPauseTime and the handler's 1001 queue in the static methods; the handler's
     * own read of lastPauseTime is done without it.
     */
    private static final Object lock = String.valueOf(1);
    /**
     * Zero means no pause is recorded: cancelPendingCheck resets it to zero, and startPendingCheck
     * only stamps it when it is zero.
     */
    private static long lastPauseTime;

    /**
     * Bound to the main looper, so dispatchMessage runs on the UI thread whichever thread posts.
     */
    protected static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // With no application object the message is dropped entirely, and neither the cancel
            // nor the normal dispatch runs.
            if (AppFacade.getApplication() != null) {
                if (msg.what == 1001 && isAppInForeground(AppFacade.getApplication()) && lastPauseTime != 0) {
                    cancelPendingCheck(AppFacade.getApplication());
                }

                super.dispatchMessage(msg);
            }
        }
    };

    public static void recordPauseTime() {
        synchronized (lock) {
            lastPauseTime = DisplayUtils.getCurrentTime();
        }
    }

    public static boolean isFirstActive(Context context) {
        // Defaults to true when the key was never written, so a fresh install reports first
        // active; a null result is also treated as true.
        Object object = SharedPreferencesUtil.get(context, "key.first.active", true);
        return object == null || (Boolean) object;
    }

    public static void setFirstActive(boolean isFirstActive) {
        SharedPreferencesUtil.put(AppFacade.getApplication(),
                "key.first.active", isFirstActive);
    }

    public static void cancelPendingCheck(Context context) {
        synchronized (lock) {
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }

            long time = lastPauseTime;
            long diff = DisplayUtils.getCurrentTime() - time;
            lastPauseTime = 0;
        }
        // A null token removes every pending message and runnable on this handler, not only 1001;
        // this runs outside the lock.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps an existing pause time, so repeated calls don't move it forward.
     */
    public static void startPendingCheck() {
        synchronized (lock) {
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }
            if (lastPauseTime == 0) {
                lastPauseTime = DisplayUtils.getCurrentTime();
            }
        }
    }

    // True when this app's process is found and its importance is foreground
    public static boolean isAppInForeground(Context context) {
        boolean isAppInForeground = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                // Only the entry whose process name equals the package name counts, and the loop
                // stops at that first match whether or not it is foreground.
                if (processInfo.processName.equals(context.getPackageName())) {
                    if (processInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isAppInForeground = true;
                    }
                    break;
                }
            }
        }
        return isAppInForeground;
    }

}
