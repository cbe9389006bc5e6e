/*
 * Decides whether HEVC playback is used by combining a per-device-model remote switch, the player
 * library's HEVC check and the hardware-decode setting. refreshBlacklist reads the cached switch
 * and the time of the last request from PrefsUtils. If that request is more than a day old, it
 * queries the blacklist endpoint for Build.MODEL and retries once on no network or an error.
 * parseBlacklist applies the response, marks the check done and saves the switch and time for the
 * next start. The static hevcEnabled and checked fields are shared by all of these methods, and
 * isSupported reads hevcEnabled.
 */
package com.zaltatro.fanxing.common.helper;

import android.content.Context;
import android.os.Build;

import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.svplayer.api.SVPlayerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hevc-support utility
 */
public class HevcSupport {

    private static boolean hevcEnabled = false;
    private static boolean checked = false;

    public static void refreshBlacklist() {
        // Once checked is true, later calls do nothing, so the switch changes again only in a new
        // process.
        if (!checked) {
            Object isSupport = PrefsUtils.getValue(AppFacade.getApplication(), "KEY_IN_HEVC_BLACK_LIST", false);
            if (isSupport != null) {
                // The stored value defaults to false, so HEVC stays off until some response has
                // been parsed and saved.
                hevcEnabled = ((Boolean) isSupport) &&
                SVPlayerUtils.isHevcSupported();
            }

            // The default 0L makes the first run count as expired and trigger a request. A stored
            // value that is not a Long leaves isExpiration false, so no request is made.
            Object lastTimeSave = PrefsUtils.getValue(AppFacade.getApplication(), "KEY_LAST_TIME_HEVC_REQUESTED", 0L);
            boolean isExpiration = false;
            if (lastTimeSave != null && lastTimeSave instanceof Long) {
                long lastTime = (Long) lastTimeSave;
                // 1 * 24 * 3600 * 1000 = 86,400,000 ms, which fits in int arithmetic.
                if (System.currentTimeMillis() - lastTime > 1 * 24 * 3600 * 1000) {
                    isExpiration = true;
                }
            }

            // When the cache is fresh, the values loaded above are final. On the request path,
            // checked is set only by parseBlacklist, so a failed request lets the next
            // refreshBlacklist call try again.
            if (!isExpiration) {
                checked = true;
            } else {
                final BlacklistProtocol protocol = new BlacklistProtocol(AppFacade.getApplication());
                protocol.requestBlacklist(new CacheableProtocol.ResponseCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        parseBlacklist(data);
                    }

                    @Override
                    public void onNoNetwork() {
                        // A failed first attempt gets exactly one retry through fetchBlacklist,
                        // which ignores further failures.
                        fetchBlacklist(protocol);
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        fetchBlacklist(protocol);
                    }
                });
            }
        }
    }

    private static void fetchBlacklist(BlacklistProtocol protocol) {
        protocol.requestBlacklist(new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String data) {
                parseBlacklist(data);
            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }
        });
    }

    private static void parseBlacklist(String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            // A response without "enable" counts as enabled, but the device check still has to
            // pass.
            boolean isSupport = responseJson.optBoolean("enable", true);
            hevcEnabled = isSupport &&
                    SVPlayerUtils.isHevcSupported();
            checked = true;
            // Saving the time restarts the one-day window, and the raw remote switch is saved
            // without the device check.
            PrefsUtils.putValue(AppFacade.getApplication(), "KEY_LAST_TIME_HEVC_REQUESTED", System.currentTimeMillis());
            PrefsUtils.putValue(AppFacade.getApplication(), "KEY_IN_HEVC_BLACK_LIST", isSupport);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported() {
        // Both the remote switch combined with the device check and the hardware-decode setting
        // must be true.
        return hevcEnabled && HardwareDecodeConfig.isHardwareDecodeEnabled();
    }

    /**
     * 按机型请求HEVC黑名单配置
     */
    static class BlacklistProtocol extends CacheableProtocol {
        public BlacklistProtocol(Context context) {
            super(context);
            // requestBlacklist passes a full address, so no base address is applied.
            this.setNeedBaseUrl(false);
        }

        public void requestBlacklist(ResponseCallback callback) {
            JSONObject args = new JSONObject();
            try {
                args.put("model", Build.MODEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.requestCdn("http://service.example/mfx-shortvideo/conf/video/hevc-mode/blacklist", args, callback);
        }

        @Override
        protected FxConfigKey onAttach() {
            return FxConfigKeys.shortvideoConfVideoHevcModeBlacklist;
        }
    }
}
