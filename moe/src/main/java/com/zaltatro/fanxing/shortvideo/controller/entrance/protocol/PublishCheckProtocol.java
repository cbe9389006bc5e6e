/*
 * Sends the short-video publish check request to a fixed absolute URL with no parameters, using
 * the config key from onAttach and the caller's callback.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class PublishCheckProtocol extends CacheableProtocol {

    public PublishCheckProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        // Supplies the config key the CacheableProtocol parent associates with this request.
        return FxConfigKeys.shortvideoVideoPublishCheck;
    }

    public void requestPublishCheck(ResponseCallback protocolCallback) {
        setNeedBaseUrl(false);

        // Parameters are null because the check carries no body of its own.
        super.dispatchOnExecutor(false, "http://api.example/mfx-shortvideo/video/publish/check", null, protocolCallback);
    }
}
