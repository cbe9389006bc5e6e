package com.zaltatro.svmontage.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

public class SMLvIdRequest extends CacheableProtocol {

    public SMLvIdRequest(Context context) {
        super(context);
    }

    /**
     * CDN request with no parameters. The callback is returned so the caller can read the result.
     */
    public ResultCallback resolveBaseUrl() {
        ResultCallback callback = new ResultCallback();
        String url = "http://service.example/mfx-shortvideo/lv/id";
        super.requestCdn(url, null, callback);
        return callback;
    }



}
