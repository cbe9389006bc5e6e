package com.zaltatro.apmlib.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltatro.apmlib.R;

/**
 * The app's stats settings, read from its resources (values/apm_settings_svmontage.xml): the base
 * URL of the stats server, which points at this machine, and the app's ids on that server.
 */
public class ResourceApmConfig extends ApmConfig {

    private final Context context;

    public ResourceApmConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getAppId() {
        return context.getPackageName();
    }

    @Override
    public String getAppKey() {
        return context.getString(R.string.apm_app_key);
    }

    @Override
    public String getAppSecret() {
        return context.getString(R.string.apm_app_secret);
    }

    /** The "moe.api" setting, where it is given (the stand-in server on this machine, which keeps the events). */
    @Override
    public String getBaseUrl() {
        return System.getProperty("moe.api", context.getString(R.string.apm_base_url));
    }

    @Override
    public String getDomain() {
        return "domain1";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getMid(context);
    }

    @Override
    public int getPlatformId() {
        return context.getResources().getInteger(R.integer.apm_platform_id);
    }

    @Override
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
