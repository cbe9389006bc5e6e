/*
 * Issues the encode-mode config request. requestEncodeMode turns off the base URL and builds a
 * JSON body holding the device model from Build.MODEL. It then hands the fixed CDN address, body
 * and callback to CacheableProtocol.requestCdn.
 */
package com.zaltatro.video.encodemode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodeModeProtocol extends CacheableProtocol {

    public EncodeModeProtocol(Context context, boolean isEnableCache, boolean asyncResponse) {
        super(context, isEnableCache, asyncResponse);
    }

    public void requestEncodeMode(boolean fromCache, CacheableProtocol.ResponseCallback protocolCallback) {
        setNeedBaseUrl(false);
        String s = "http://config.example/mfx-shortvideo/conf/video/encode-mode";
        if (!TextUtils.isEmpty(s)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If adding the model fails, the request still goes out with an empty JSON body.
                jsonObject.put("model", Build.MODEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.requestCdn(s, jsonObject, protocolCallback);
        }
    }

}
