/*
 * Loads configuration data from a CDN address that FxConfigManager supplies at call time.
 */
package com.zaltatro.fanxing.core.protocol.settings;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.FxConfigManager;

/**
 * 拉取配置数据的协议
 */
public class ConfigProtocol extends CacheableProtocol {
    private int type;

    public ConfigProtocol(Context context, int type) {
        super(context, true, false);
        this.type = type;
    }

    public void load(boolean fromCache, ResponseCallback callback) {
        setNeedBaseUrl(false);
        // The address is read from FxConfigKeys.mpsBussGetAllProvinceCityList on each load. The
        // base URL is turned off first, and fromCache goes to dispatchCdnOnExecutor with no
        // params.
        dispatchCdnOnExecutor(fromCache, FxConfigManager.getInstance().getString(FxConfigKeys.mpsBussGetAllProvinceCityList), null, callback);
    }
}
