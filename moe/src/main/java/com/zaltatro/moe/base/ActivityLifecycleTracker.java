/*
 * Counts activities that are between start and stop, so the app can tell when it moves between
 * foreground and background. When the count rises from zero it reports an awake event and stores
 * KEY_APP_BACKED as false. When a stop brings the count to zero or below, it stores true. The
 * single instance comes from a synchronized lazy getInstance and only sees events once it is
 * registered as the Application's lifecycle callbacks.
 */
package com.zaltatro.moe.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.common.interaction.AwakeTimeReporter;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleTracker instance;

    public static synchronized ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    private int startedCount = 0; //已启动且未停止的activity数量；

    private ActivityLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // For example, the count going 0→1 reports awake once, while a second activity starting
        // (1→2) does not report again.
        if (startedCount == 0) {
            AwakeTimeReporter.getInstance().reportAwake();
        }
        startedCount++;
        // After the increment this holds unless extra stops had already pushed the count below
        // zero, e.g. -1→0 writes nothing.
        if (startedCount > 0) {
            MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_APP_BACKED", false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (KGLog.isDebug()) {
            KGLog.d("AppLogger", String.format("onActivityResumed : %s", activity.getClass().getSimpleName()));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Android starts the next activity before stopping the previous one, so switching screens
        // goes 1→2→1 and never reaches zero in between.
        startedCount--;
        if (startedCount <= 0) {
            MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_APP_BACKED", true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (KGLog.isDebug()) {
            KGLog.d("AppLogger", String.format("onActivityDestroyed : %s", activity.getClass().getSimpleName()));
        }
    }
}
