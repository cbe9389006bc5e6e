/*
 * Fetches the list of video catalogs through dispatchCdnOnExecutor without params, handing results
 * directly to the caller's callback.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class VideoCatalogProtocol extends CacheableProtocol {
    public VideoCatalogProtocol(Context context) {
        super(context);
    }

    public void fetchCatalogs(boolean cache, ResponseCallback callback) {
        setNeedBaseUrl(false);
        // Unlike the other protocols, the caller's cache flag is passed as given rather than
        // inverted from a refresh flag.
        super.dispatchCdnOnExecutor(cache, "http://videoapi.example/mfx-shortvideo/video/catalogs", null, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoCatalogs;
    }
}
