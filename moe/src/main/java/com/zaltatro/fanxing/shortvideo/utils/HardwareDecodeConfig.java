/*
 * Keeps the process-wide hardware decode flag. It is true until a fetch of the decode mode
 * succeeds, and from then on it is true only when the server's decodeMode is 2.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareDecodeConfig {
    @SuppressWarnings("all")
    private static boolean hardwareDecodeEnabled = true;
    /**
     * Set only after a successful parse, so fetchDecodeMode requests again on each call until one
     * succeeds.
     */
    private static boolean configLoaded = false;

    public static void fetchDecodeMode() {
        if (!configLoaded) {
            DecodeModeProtocol protocol = new DecodeModeProtocol(AppFacade.getApplication());
            protocol.requestDecodeMode(new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String json) {
                    try {
                        JSONObject dataObj = new JSONObject(json);
                        int decodeMode = dataObj.optInt("decodeMode", 0);
                        // A missing decodeMode reads as 0, which turns hardware decode off.
                        hardwareDecodeEnabled = (decodeMode == 2 ? true : false);
                        configLoaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // No network or an error leaves the flag and configLoaded unchanged.
                @Override
                public void onNoNetwork() {

                }

                @Override
                public void onError(Integer code, String info) {

                }
            });
        }
    }

    public static boolean isHardwareDecodeEnabled() {
        return hardwareDecodeEnabled;
    }

    /**
     * A later successful fetch overwrites a value set here.
     */
    public static void setHardwareDecodeEnabled(boolean hardwareDecodeEnabled) {
        HardwareDecodeConfig.hardwareDecodeEnabled = hardwareDecodeEnabled;
    }
}
