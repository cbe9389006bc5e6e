/*
 * Requests costar data for one video through the cacheable protocol. It sends the id as the
 * video_id JSON parameter to a fixed absolute address, and onAttach supplies the request's config
 * key.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.request;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合唱请求
 */

public class CostarRequest extends CacheableProtocol {

    public CostarRequest(Context context) {
        super(context);
    }

    public void deliverCached(String video_id,ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("video_id", video_id);
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent, with an empty parameter
            // object.
            e.printStackTrace();
        }
        // The base URL flag is cleared because the address below is already complete.
        setNeedBaseUrl(false);
        String url = "http://shortvideo-api.example/mfx-shortvideo/video/get-costar";
        super.requestDataAsync(url, params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoGetCostar;
    }
}
