/*
 * Fetches a per-device encode-mode JSON config once over the network and answers typed lookups
 * from it. Until a config object exists, lookups fall back to the ConfigHelper superclass. load
 * starts the request. On success the JSON is kept in the config field and also stored in shared
 * preferences under SvRecordEncodeMode. On error, the last stored copy is restored instead.
 * isHardwareEncodeSupported combines that config with a local on/off switch.
 */
package com.zaltatro.video.config;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.ConfigHelper;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.video.encodemode.EncodeModeProtocol;

import org.json.JSONObject;

public class EncodeModeHelper extends ConfigHelper {

    public static String TAG = "SvEncodeModeHelper";

    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final EncodeModeHelper INSTANCE = new EncodeModeHelper();
    }

    public static EncodeModeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EncodeModeHelper() {
    }

    /**
     * requesting blocks a second request while one is in flight. loaded stays false after an error
     * or no network, so a later load call requests again.
     */
    private boolean loaded = false;
    private boolean requesting = false;
    private JSONObject config = null;
    public boolean hardwareEncodeEnabled = true;

    /**
     * Each getter reads from config once it is set, otherwise it delegates to the superclass with
     * the same default.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
            return config != null ? config.optBoolean(key, defaultValue) : super.getBoolean(key, defaultValue);
        }

        @Override
    public int getInt(String key, int defaultValue) {
        return config != null ? config.optInt(key, defaultValue) : super.getInt(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return config != null ? config.optString(key, defaultValue) : super.getString(key, defaultValue);
    }

    public void load(Context context) {
        if (!requesting && !loaded) {
            requesting = true;
            EncodeModeProtocol prot = new EncodeModeProtocol(context, true, false);
            requestConfig(prot);
        }
    }


    private void requestConfig(EncodeModeProtocol prot) {
        prot.requestEncodeMode(false, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onNoNetwork() {
                requesting = false;
            }

            @Override
            public void onSuccess3(String json) {
                requesting = false;
                try {
                    // If parsing throws, config and preferences are left unchanged and loaded
                    // stays false, so the next load retries.
                    config = new JSONObject(json);
                    SharedPreferencesUtil.put(AppFacade.getApplication(),"SvRecordEncodeMode", json);
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Integer code, String msg) {
                requesting = false;
                try {
                    // fall back to the last cached config
                    Object temp = SharedPreferencesUtil.get(AppFacade.getApplication(),"SvRecordEncodeMode", "");
                    // Only a String value is parsed. A parse failure is caught and leaves config
                    // as it was, and loaded stays false.
                    if (temp instanceof  String) {
                        config = new JSONObject((String)temp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs both the local switch and encodeMode equal to 2. For example, {"encodeMode":2} with
     * the switch on gives true, while a missing key falls to the default 1 and gives false.
     */
    public boolean isHardwareEncodeSupported() {
        return hardwareEncodeEnabled && getInt("encodeMode", 1) == 2;
    }

    public void setHardwareEncodeEnabled(boolean isSupportHardwareEncoder) {
        this.hardwareEncodeEnabled = isSupportHardwareEncoder;
    }
}
