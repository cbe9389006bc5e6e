/*
 * Asks the server, asynchronously, whether video upload is switched on, and delivers the result to
 * the caller's callback. The response is tied to the upload-switch config key returned by
 * onAttach.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class UploadSwitchRequest extends CacheableProtocol {

    public UploadSwitchRequest(Context context) {
        super(context);
    }

    public void checkUploadSwitch(CacheableProtocol.ResponseCallback callback) {
        // The request URL below is absolute, so the base URL is not prefixed.
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/operation/switch/upload-video", null,
                callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoUploadSwitch;
    }
}
