package com.zaltatro.svmontage.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

public class SMLvIdRequest extends CacheableProtocol {

    public SMLvIdRequest(Context context) {
        super(context);
    }

    /**
     * CDN request with no parameters, made on the calling thread, so the returned callback holds its result.
     */
    public ResultCallback resolveBaseUrl() {
        ResultCallback callback = new ResultCallback();
        String url = "http://service.example/mfx-shortvideo/lv/id";
        setNeedBaseUrl(false);
        super.dispatchSyncConfig(false, url, null, callback);
        return callback;
    }



}
