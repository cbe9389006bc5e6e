package com.zaltatro.fanxing.core.protocol.config;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONObject;

/** Fetches the start config from the CDN: the service base URL and the time it was last changed. */
public class CdnStartConfigProtocol extends CacheableProtocol {

    private static final String PATH = "/cdn/appconf/start_config";

    public CdnStartConfigProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }

    public void requestStartConfig(ResponseCallback callback) {
        requestCdn(PATH, new JSONObject(), callback);
    }

    /** The path the start config is asked at; a change of it makes the cached config stale. */
    public String getRequestUrl() {
        return PATH;
    }
}
