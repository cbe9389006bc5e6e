/*
 * Fetches the huafu list through the cacheable protocol's CDN request. The response is tied to the
 * shortvideoHuafuList config key that onAttach returns.
 */
package com.zaltatro.shortvideoapp.module.videoedit.network;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class HuafuListProtocol extends CacheableProtocol {
    public HuafuListProtocol(Context context) {
        super(context);
    }

    public void load(CacheableProtocol.ResponseCallback callback) {
        String url = "http://shortvideo.example/mfx-shortvideo/huafu/list";
        // The request address is already complete, so the base URL must not be put in front of it.
        setNeedBaseUrl(false);
        super.requestCdn(url, null, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoHuafuList;
    }
}
