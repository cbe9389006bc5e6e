/*
 * Singleton, created lazily, that answers getString(key) from a JSON object of device info when
 * one is present, and otherwise from the base helper's default.
 */
package com.zaltatro.shortvideo.common.helper;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class SvDeviceInfoHelper extends ConfigHelper {

    private static SvDeviceInfoHelper instance;
    private JSONObject info;

    protected SvDeviceInfoHelper() {
    }

    public static SvDeviceInfoHelper getInstance() {
        if (instance == null) {
            synchronized (SvDeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new SvDeviceInfoHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public String getString(String key) {
        if (info != null) {
            // optString returns an empty string for a missing key, not null.
            return info.optString(key);
        }
        return super.getString(key);
    }

    public @interface Info {
        String cpu_info = "cpu_info";
    }
}
