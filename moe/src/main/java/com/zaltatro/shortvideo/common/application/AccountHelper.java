/*
 * Base for per-process application setup. onBaseContextAttached stores the application context,
 * initializes PrefsHelper, works out which process is running and registers a new AppDelegate with
 * AppFacade. The process type comes from matching the current process name against four names that
 * subclasses supply. It is kept in static fields along with the other flags, so all instances and
 * the static helpers share it. Until detection runs, processType stays -1, so isMainProcess and
 * isPushProcess return false and getStatisticsTag returns an empty string. Memory callbacks are
 * passed on to AppFacade.
 */
package com.zaltatro.shortvideo.common.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.common.base.AppDelegate;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.List;

public abstract class AccountHelper {

    /**
     * Set by initProcessType; left empty when no running process matches this pid.
     */
    public static String processName;
    public static boolean processInitialized;

    public static int processType = -1;//当前进程的类型:-1-None process;0-File downloader process;1-Main process;2-Secondary process;3-Push process
    public static boolean startupFlag = false;
    /**
     * Set once the AR material engine has been loaded in this process, so it is loaded only once.
     */
    public static boolean senseArInited = false;
    protected static int lifecycleState = 0;
    protected static boolean isActive = false;
    protected static boolean wasInBackground = false;
    protected static boolean isReady = false;

    private final String mainProcessName = "com.zaltatro.shortvideoapp";
    private final String fileDownloaderProcessName = "com.zaltatro.shortvideoapp:filedownloader";
    private final String pushProcessName = "com.zaltatro.shortvideoapp.pushservice";

    protected Application application;
    private static AppDelegate appDelegate;
    protected static Context appContext;

    public AccountHelper(Application application) {
        this.application = application;
    }

    public void onCreate() {
    }

    private void initProcessType() {

        processName = getCurrentProcessName();

        // The first matching name wins, so if a subclass returns the same name for two roles, the
        // earlier branch decides, starting with main.
        if (TextUtils.equals(getMainProcessName(), processName)) {
            processType = 1;
        } else if (TextUtils.equals(getFileDownloaderProcessName(), processName)) {
            processType = 0;
        } else if (TextUtils.equals(getSecondaryProcessName(), processName)) {
            processType = 2;
        } else if (TextUtils.equals(getPushProcessName(), processName)) {
            processType = 3;
        } else {
            processType = -1;
        }
        processInitialized = true;
        Log.i("BaseCommonApplication", "initProcessType " + processName + ", " + processType + ",pid=" + android.os.Process.myPid());
    }

    protected abstract String getMainProcessName();

    protected abstract String getFileDownloaderProcessName();

    protected abstract String getPushProcessName();

    protected abstract String getSecondaryProcessName();

    /**
     * Looks the current pid up in ActivityManager's list of running processes; a missing service,
     * an empty list or no matching entry all leave the empty default.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = null;
        if (manager != null) {
            runningAppProcessInfos = manager.getRunningAppProcesses();
        }
        if (runningAppProcessInfos != null && runningAppProcessInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }

    public static boolean isPushProcess() {
        return processType == 3;
    }

    public static boolean isMainProcess() {
        return processType == 1;
    }

    public Application getApplication() {
        return application;
    }

    public void onLowMemory() {
        // AppFacade releases resources before the warning is logged.
        AppFacade.releaseResources();
        LogUtils.warn("BaseCommonApplication", "--->onLowMemory");
    }

    public void onTrimMemory(int level) {
        AppFacade.onTrimMemory(level);
    }

    public void onTerminate() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onBaseContextAttached(Context base) {
        // Order matters: the context and preferences are set first, then the process is detected,
        // and only then is the delegate built and handed to AppFacade.
        appContext = getApplication();
        PrefsHelper.init(appContext);
        initProcessType();

        if (!isMainProcess()) {
            Log.d("BaseCommonApplication", "onBaseContextAttached: getApplication=" + getApplication());
            appDelegate = new AppDelegate(getApplication());
        } else {
            Log.d("BaseCommonApplication", "onBaseContextAttached: getApplication=" + getApplication());
            appDelegate = new AppDelegate(getApplication());
        }
        AppFacade.setDelegate(appDelegate);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getStatisticsTag() {
        if (isMainProcess()) {
            // Example: in the main process with isActive true and isReady false the tag is "2";
            // once isReady is true it becomes "1"; an inactive or non-main process gets an empty
            // tag.
            if (!isReady && isActive) {
                return "2";
            } else if (isActive) {
                return "1";
            }
        }
        return "";
    }

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public static long getUserId() {
        return UserSession.getUserId();
    }

    /**
     * The "userflag" that statistics reports carry: 1 for a signed-in user, 0 for a guest.
     */
    public static int getUserFlag() {
        return UserSession.isAvailable() && UserSession.getUserId() > 0 ? 1 : 0;
    }
}
