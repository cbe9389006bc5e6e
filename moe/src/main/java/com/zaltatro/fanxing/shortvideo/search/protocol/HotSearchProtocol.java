/*
 * Fetches the hot search words from a fixed address with no parameters, handing the response to
 * the caller's callback through requestCdn.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

/**
 * 热门搜索词
 */
public class HotSearchProtocol extends CacheableProtocol {

    public HotSearchProtocol(Context context) {
        super(context);
    }

    public void hotSearch(ResponseCallback protocolCallback) {
        // Base-URL prefixing is turned off on each call, since the address below is already
        // complete.
        setNeedBaseUrl(false);
        String url = "http://video-api.example/mfx-shortvideo/search/hot";
        super.requestCdn(url, null, protocolCallback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }

}
