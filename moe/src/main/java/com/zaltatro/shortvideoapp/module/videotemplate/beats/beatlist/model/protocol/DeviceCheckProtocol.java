/*
 * Reports the device's system version, total memory and model to a device-check endpoint over the
 * CDN. The body comes from a public static helper, so other code can build the same fields.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import org.json.JSONObject;

/**
 * ------------------------------------------------------------------
 * 卡点设备检测协议
 * ------------------------------------------------------------------
 */
public class DeviceCheckProtocol extends CacheableProtocol {

    public DeviceCheckProtocol(Context context) {
        super(context);
    }

    public void checkDevice(ResponseCallback callback) {
        JSONObject jsonObject = resolveBaseUrl();
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/kadian/device/check", jsonObject, callback);
    }

    /**
     * Always returns a new object. If adding a value throws, the error is printed and the fields
     * added before it are kept.
     */
    @NonNull
    public static JSONObject resolveBaseUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("os_version", DisplayUtils.getOsVersion());
            // Total memory is divided by 1024 twice in long arithmetic, so 4294967296 becomes
            // 4096.
            jsonObject.putOpt("memory", DisplayUtils.getTotalMemory(AppFacade.getApplication()) / 1024L / 1024L);
            jsonObject.putOpt("model", DisplayUtils.getDeviceModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianDeviceCheck;
    }
}
