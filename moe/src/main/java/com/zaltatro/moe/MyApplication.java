package com.zaltatro.moe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.dordabex.okvolley.RequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.studio.autoupdate.AppUpdater;
import com.studio.autoupdate.UpdateListener;
import com.tencent.mmkv.MMKV;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.apmlib.common.ApmConfig;
import com.zaltatro.apmlib.common.ResourceApmConfig;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.ActivityLifecycleTracker;
import com.zaltatro.moe.base.DebugUrlHelper;
import com.zaltatro.moe.base.MultiProcessApplication;
import com.zaltatro.moe.base.utils.image.ImagePipelineFactory;
import com.zaltatro.moe.push.JPushHelper;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.richmodule.txt_img.RichImageLoader;
import com.zaltatro.moe.splash.entity.AppConfigEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The app's application delegate, created by name by com.jaltavio.SampleApplication. It holds the
 * app-wide state the screens share: the open activities, the login flag and the server config.
 */
public class MyApplication extends MultiProcessApplication {

    private static MyApplication instance;
    private static Context context;
    private static RequestManager requestManager;

    /** Set by the splash screen once the app has gone through it; cleared by the login screen. */
    public static boolean startedApp = false;
    public static boolean isCoser = false;
    public static boolean isVideoHardwareDeCode = false;
    public static boolean isShowMobileTips = false;
    /** The post and reply last opened, kept for crash reports. */
    public static int post_id;
    public static int reply_id;
    /** Ids of the "my home" entries that show a red dot. */
    public static Set<Integer> myHomeConfigRedDot = new HashSet<>();

    public boolean isLogin = false;
    public int PhoneDpi;
    /** Largest picture side the GL renderer takes; taller pictures are shown tiled. */
    public int openglRenderLimitValue = 4096;
    public AppConfigEntity appConfigEntity = new AppConfigEntity();
    public Activity currentActivity;
    private final List<Activity> activities = new LinkedList<>();
    /** A push opened while signed out (a PushEntity); the main screen opens it once signed in. */
    private Serializable tmpPushEntity;

    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        instance = this;
    }

    @Override
    public void onCreate() {
        context = getApplication();
        super.onCreate();
    }

    /** Set-up every process needs: logging as the build is (debuggable or not), the key-value store and the skin. */
    public void initBaseProcessRes() {
        KGLog.setDebug((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        MMKV.initialize(context);
        SkinManager.getInstance().init(context);
        ApmConfig.initialize(context, new ResourceApmConfig(context), KGLog.isDebug());
        initTinker();
    }

    /**
     * Set-up of the process's own services: the image pipeline, the saved server of a debug build, push, the
     * activity tracker, and the login state kept from the last run (a session and the user id it belongs to).
     */
    public void initProcessRes() {
        Fresco.initialize(context, ImagePipelineFactory.getPipeline(context));
        DebugUrlHelper.applyDebugUrl();
        JPushHelper.init(getApplication(), KGLog.isDebug());
        // Tells when the app comes to the foreground (an awake report) and when it goes to the background.
        getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        isLogin = !TextUtils.isEmpty(MoeUserDao.getUserSession()) && !TextUtils.isEmpty(MoeUserDao.getUserID());
        isCoser = isLogin && MoeUserDao.isCoser();
    }

    /** Set-up that can wait until the app is on screen: the image loading of the rich-text editor. */
    public void delayInitProcessRes() {
        RichImageLoader.install();
    }

    /** Checks the update server for a new version; the listener hears the outcome. */
    public static void initUpdateApp(UpdateListener listener) {
        AppUpdater updater = AppUpdater.getInstance(context);
        // the "moe.update.host" setting points the update client at a server of this machine
        updater.init(proId, appKey, "http://" + System.getProperty("moe.update.host", "update.example") + "/index.php?action=check");
        updater.setUpdateListener(listener);
        updater.checkUpdate();
    }

    /** Ends the update client: its download service connection and its state. */
    public static void exitUpdateApp() {
        AppUpdater.getInstance(context).release();
    }

    public static Context getContext() {
        return context;
    }

    /** The app's request queue over OkHttp, made on first use. */
    public static synchronized RequestManager getRequestQueenManager() {
        if (requestManager == null) {
            requestManager = new RequestManager(context);
        }
        return requestManager;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getMyApplication() {
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public AppConfigEntity getAppConfigEntity() {
        return appConfigEntity;
    }

    public void setAppConfigEntity(AppConfigEntity appConfigEntity) {
        this.appConfigEntity = appConfigEntity;
    }

    public int getOpenglRenderLimitValue() {
        return openglRenderLimitValue;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Finishes every open activity; with killProcess the process ends too. */
    public void AppExit(boolean killProcess) {
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        currentActivity = null;
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** Called when an activity goes away: frees the decoded-image memory once no screen is left. */
    public void clearMemory() {
        if (activities.isEmpty() && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public void setTmpPushEntity(Serializable pushEntity) {
        tmpPushEntity = pushEntity;
    }

    public Serializable getTmpPushEntity() {
        return tmpPushEntity;
    }

    public void loginSuccess() {
        isLogin = true;
    }

    /** Forgets the stored session and user. */
    public void logout() {
        MoeUserDao.loginOut();
        isLogin = false;
    }

    @Override
    public void initCrashCallBack() {
    }

    /** Debug builds run on development devices. */
    @Override
    public boolean IsDevelopmentDevice() {
        return KGLog.isDebug();
    }

    /** No crash-report app id ships with the app, so initTinker leaves hot fixes and Bugly off. */
    @Override
    public String getTinkerAppId() {
        return "";
    }
}
