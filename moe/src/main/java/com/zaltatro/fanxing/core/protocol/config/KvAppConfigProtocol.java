package com.zaltatro.fanxing.core.protocol.config;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/** Fetches the short-video app's key-value config (switches, icons, texts) from the CDN. */
public class KvAppConfigProtocol extends CacheableProtocol {

    private static final String PATH = "/cdn/appconf/kv_config";

    public KvAppConfigProtocol(Context context) {
        super(context);
    }

    public void requestKvConfig(ResponseCallback callback) {
        requestCdn(PATH, new JSONObject(), callback);
    }
}
