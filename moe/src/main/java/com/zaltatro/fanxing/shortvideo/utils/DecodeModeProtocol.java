/*
 * Requests the decode-mode setting for this device from a fixed configuration address through
 * CacheableProtocol.requestCdn, sending a JSON body whose model field is Build.MODEL; the response
 * goes to the caller's ResponseCallback, which HardwareDecodeConfig reads.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.content.Context;
import android.os.Build;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONException;
import org.json.JSONObject;

public class DecodeModeProtocol extends CacheableProtocol {
    public DecodeModeProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }

    public void requestDecodeMode(ResponseCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("model", Build.MODEL);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out without the model field.
            e.printStackTrace();
        }
        String url = "http://config.example/shortvideo/conf/video/decode-mode";
        super.requestCdn(url, obj, callback);
    }
}
