/*
 * Sends a keyword to a fixed autocomplete address through the base class's requestCdn, with
 * base-URL prefixing turned off in the constructor and again on each call.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;

import org.json.JSONObject;

public class AutoCompleteProtocol extends CacheableProtocol {

    public AutoCompleteProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void deliverCached(String keyword, ResponseCallback protocolCallback) {

        JSONObject params = new JSONObject();
        try {
            // putOpt skips a null keyword, leaving the request without a keyword field.
            params.putOpt("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://video-api.example/mfx-shortvideo/kadian/autocomplete";
        setNeedBaseUrl(false);
        super.requestCdn(url, params, protocolCallback);
    }
}
