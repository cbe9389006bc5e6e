/*
 * Base for the app's Tinker application-like object. It keeps static handles to the Application
 * and to itself, installs MultiDex and Tinker when the base context is attached, and configures
 * Bugly hot-fix patching. Subclasses supply the Bugly app id, the development-device flag and
 * crash callbacks. The static handles are set only in onCreate, so getBaseContext and
 * getBaseApplication need onCreate to have run first. initTinker is not called in this class, and
 * it does nothing when the app id is empty.
 */
package com.zaltatro.framework.component.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.List;

public abstract class BaseApplication extends DefaultApplicationLike {
    /**
     * Set in onCreate; null before then, so getBaseContext throws a NullPointerException if called
     * earlier.
     */
    public static Application mApplication;
    public static BaseApplication mBaseApplication;
    private int isAutoUpdate = 0;

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = getApplication();
        mBaseApplication = this;
    }

    public abstract void initCrashCallBack();

    public static Context getBaseContext() {
        return mApplication.getBaseContext();
    }

    public static BaseApplication getBaseApplication() {
        return mBaseApplication;
    }

    /**
     * Its result is passed to Bugly.setIsDevelopmentDevice just before Bugly.init.
     */
    public abstract boolean IsDevelopmentDevice();

    public abstract String getTinkerAppId();

    /**
     * MultiDex is installed first with the freshly attached base context, and only then is Tinker
     * set up through Beta.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base)
    {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks)
    {
        // Forwards to the wrapped Application, since this class is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the Beta module when the app terminates.
        Beta.unInit();
    }

    public void initTinker() {
        String appId = getTinkerAppId();
        // A null or empty app id leaves hot fix off and Bugly uninitialised.
        if (!TextUtils.isEmpty(appId)) {
            // All Beta fields and the listener are set before Bugly.init below, so they are in
            // place when the SDK starts.
            Beta.enableHotfix = true;
            // 设置是否自动下载补丁
            Beta.canAutoDownloadPatch = true;
            // 设置是否自动合成补丁
            Beta.canAutoPatch = true;
            // 设置是否提示用户重启
            Beta.canNotifyUserRestart = false;
            // The listener only logs patch progress and results, and only when debug logging is
            // on.
            Beta.betaPatchListener = new BetaPatchListener() {
                @Override
                public void onPatchReceived(String patchFile) {
                    if (KGLog.isDebug()) {
                        KGLog.d("tinker", "onPatchReceived  :" + patchFile);
                    }
                }

                @Override
                public void onDownloadReceived(long savedLength, long totalLength) {
                    if (KGLog.isDebug()) {
                        // Progress as a whole percent, e.g. 512 of 2048 bytes gives 25.
                        KGLog.d("tinker", "onDownloadReceived  :" + (savedLength * 100 / totalLength));
                    }
                }

                @Override
                public void onDownloadSuccess(String msg) {
                    if (KGLog.isDebug()) {
                        KGLog.d("tinker", "onDownloadSuccess  :" + msg + " isAutoUpdate:" + isAutoUpdate);
                    }
                }

                @Override
                public void onDownloadFailure(String msg) {
                    if (KGLog.isDebug()) {

                        KGLog.d("tinker", "onDownloadFailure  :" + msg);
                    }
                }

                @Override
                public void onApplySuccess(String msg) {
                    if (KGLog.isDebug()) {

                        KGLog.d("tinker", "onApplySuccess  :" + msg);
                    }
                }

                @Override
                public void onApplyFailure(String msg) {
                    if (KGLog.isDebug()) {

                        KGLog.d("tinker", "onApplyFailure  :" + msg);
                    }
                }

                @Override
                public void onPatchRollback() {
                    if (KGLog.isDebug()) {
                        KGLog.d("tinker", "onPatchRollback  补丁回滚");
                    }
                }
            };

            if (KGLog.isDebug()) {

                KGLog.d("tinker", "IsDevelopmentDevice :" + IsDevelopmentDevice());
            }
            Bugly.setIsDevelopmentDevice(getApplication(), IsDevelopmentDevice());
            // 初始化 Bugly SDK
            Bugly.init(getApplication(), appId, KGLog.isDebug());
        }


    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns an
     * empty string when the list is null or empty, no pid matches, or the lookup throws.
     */
    protected String getCurrentProcessName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)
                    getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
            if (infos != null && infos.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo i : infos) {
                    if (i.pid == pid) {
                        return i.processName;
                    }
                }
            }

        } catch (Exception e) {
            KGLog.d(e.getMessage());
        }
        return "";
    }
}
