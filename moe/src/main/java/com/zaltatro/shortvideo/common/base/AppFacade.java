package com.zaltatro.shortvideo.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltatro.fanxing.common.share.ShareTemplates;
import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideo.common.drawable.loader.UniversalImageLoader;
import com.zaltatro.shortvideo.common.message.TrimMemoryEvent;
import com.zaltatro.shortvideo.core.login.LoginPlatformHost;
import com.zaltatro.shortvideo.core.login.LoginPlatforms;
import com.zaltatro.shortvideo.core.share.ShareTargetManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Static access to the application of the short-video module: its context, main-thread handler,
 * live activities, package and device facts. The process's {@link AppDelegate} is installed by
 * {@link #setDelegate} or, on the first activity, by {@link #init}.
 */
public final class AppFacade {

    private static volatile AppDelegate delegate;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AppFacade instance = new AppFacade();
    private static ImageLoader imageLoader;

    private AppFacade() {
    }

    public static AppFacade getInstance() {
        return instance;
    }

    /** The module's image loader, made for the application on first use. */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new UniversalImageLoader();
            imageLoader.init(getContext());
        }
        return imageLoader;
    }

    public static ImageLoader getCacheManager() {
        return getImageLoader();
    }

    /** Image loading waits while a list scrolls and goes on when it stops. */
    public void onScrollMoving() {
        getImageLoader().pause();
    }

    public void onScrollIdle() {
        getImageLoader().resume();
    }

    public static void setDelegate(AppDelegate appDelegate) {
        delegate = appDelegate;
        SharedPreferences sp = appDelegate.getApplication().getSharedPreferences("app_facade", Context.MODE_PRIVATE);
        sp.edit().putInt("launch_count", sp.getInt("launch_count", 0) + 1).apply();
    }

    /** How many times the app's process has started, this one included. */
    public static int getLaunchCount() {
        return getContext().getSharedPreferences("app_facade", Context.MODE_PRIVATE).getInt("launch_count", 0);
    }

    /** Installs a delegate for the context's application unless one is installed for it already. */
    public static void init(Context context) {
        if (context != null && (delegate == null || delegate.getApplication() != context.getApplicationContext())) {
            setDelegate(new AppDelegate((Application) context.getApplicationContext()));
        }
    }

    public static Application getApplication() {
        AppDelegate d = delegate;
        return d == null ? null : d.getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    // ---- activities ----

    public static void registerActivity(Activity activity) {
        init(activity);
        delegate.registerActivity(activity);
    }

    public static void unregisterActivity(Activity activity) {
        if (delegate != null) delegate.unregisterActivity(activity);
    }

    public static void onActivityStarted(Activity activity) {
        init(activity);
        delegate.onActivityStarted(activity);
    }

    public static void onActivityStopped(Activity activity) {
        if (delegate != null) delegate.onActivityStopped(activity);
    }

    /** A touch tells which activity the user is in: it becomes the top one. */
    public static void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !activity.isFinishing()) {
            onActivityStarted(activity);
        }
    }

    public static Activity getTopActivity() {
        return delegate == null ? null : delegate.getTopActivity();
    }

    public static List<WeakReference<Activity>> getActivityStack() {
        return delegate == null ? new java.util.ArrayList<WeakReference<Activity>>() : delegate.getActivityStack();
    }

    public static int getActivityCount() {
        return delegate == null ? 0 : delegate.getActivityCount();
    }

    /** Drops the main-thread messages and callbacks posted with the given host as token. */
    public static void handleEvent(Object host) {
        mainHandler.removeCallbacksAndMessages(host);
    }

    // ---- memory ----

    public static void releaseCache() {
        if (imageLoader != null && imageLoader.getMemoryCache() != null) {
            imageLoader.getMemoryCache().clear();
        }
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /** Tells the module's screens (TrimMemoryEvent) to trim to the given level. */
    public static void onTrimMemory(int level) {
        EventBus.getDefault().post(new TrimMemoryEvent(level));
    }

    public static void releaseResources() {
        releaseCache();
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    // ---- package and device ----

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersion() {
        return packageInfo().versionName;
    }

    public static String getAppVersionName() {
        return getVersion();
    }

    /** The manifest's meta-data "git_version", "" without one. */
    public static String getGitVersion() {
        return metaData().getString("git_version", "");
    }

    /** The name of this process, as the short-video module's process checks found it, else as Android tells it. */
    public static String getProcessName() {
        String name = com.zaltatro.shortvideo.common.application.AccountHelper.processName;
        return name != null ? name : Application.getProcessName();
    }

    /** A debuggable build. */
    public static boolean isTestMode() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A context that can still show UI: not null, and not a finishing or destroyed activity. */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? new Bundle() : ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** The manifest's meta-data "channel_id", 0 without one. */
    /** The page's JS function that the "me" entry event calls back; null (no call) until set. */
    public static String channelId;

    /** The share targets (WeChat, QQ, Weibo...) that the activity's share panels offer. */
    public static ShareTargetManager getShareHelper(Activity activity) {
        return new ShareTemplates(activity);
    }

    /** The third-party sign-in platforms (WeChat, QQ, Weibo) that the login screen offers. */
    public static LoginPlatformHost getPlayerHelper(Activity activity) {
        return new LoginPlatforms(activity);
    }

    public static int getChannelId() {
        return metaData().getInt("channel_id", 0);
    }

    /** The manifest's meta-data "product_id", 0 without one. */
    public static int getProductId() {
        return metaData().getInt("product_id", 0);
    }

    /** The manifest's meta-data "product_key", else the package name. */
    public static String getProductKey() {
        return metaData().getString("product_key", getContext().getPackageName());
    }

    public static String getDeviceId() {
        return DisplayUtils.getDeviceId(getContext());
    }

    public static String getImei() {
        return DisplayUtils.getImei(getContext());
    }

    /** The SIM's subscriber id where READ_PHONE_STATE is granted, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A random id made on the first call and kept in the app's preferences. */
    public static synchronized String getUuid() {
        SharedPreferences sp = getContext().getSharedPreferences("app_facade", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The machine id: MD5 (hex) of the device id and the uuid. */
    public static String getMid() {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((getDeviceId() + getUuid()).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return getUuid();
        }
    }
}
