/*
 * Abstract settings an app supplies, such as keys, base URL and user and device ids, with
 * overridable defaults. A static holder keeps the one active instance and the application Context.
 * initialize must run before anything calls getInstance or getContext, which return null until
 * then.
 */
package com.zaltatro.apmlib.common;

import android.content.Context;

import com.zaltatro.apmlib.ApmLog;

/**
 * 系统配置
 */
public abstract class ApmConfig {

    public abstract String getAppId();

    public abstract String getAppKey();

    public abstract String getAppSecret();

    public abstract String getBaseUrl();

    public abstract String getDomain();

    public abstract String getUserId();

    public abstract String getDeviceId();

    public abstract int getPlatformId();

    public abstract String getAppVersion();

    public int getChannelId() {
        return 0;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isTestMode() {
        return false;
    }

    public String getChannelCode() {
        return "0";
    }

    public int getRetryCount() {
        return 0;
    }


    private static ApmConfig instance;
    private static boolean debugMode;
    private static Context appContext;

    public static void initialize(Context appContext, ApmConfig config, boolean debug) {
        ApmConfig.appContext = appContext;
        // Must be stored before RetrofitClient.init below, which reads the base URL through
        // getInstance.
        instance = config;
        debugMode = debug;
        // The debug flag also drives ApmLog, which decides whether RetrofitClient adds its
        // body-logging interceptor.
        ApmLog.enabled = debug;
        RetrofitClient.init();
    }

    public static ApmConfig getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }
}
