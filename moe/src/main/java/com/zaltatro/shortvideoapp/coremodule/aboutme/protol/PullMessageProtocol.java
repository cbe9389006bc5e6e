/*
 * Pulls pending messages for one user through requestDataAsync, with config from the
 * shortvideoMsgPull key. The caller's callback receives the response unchanged.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class PullMessageProtocol extends CacheableProtocol {

    public PullMessageProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMsgPull;
    }

    public void pullMessages(long kugouId, ResponseCallback callback) {
        JSONObject map = new JSONObject();
        try {
            // The given id is sent as pid.
            map.put("pid", kugouId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turned off because the full address follows.
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/msg/pull";
        super.requestDataAsync(url, map, callback);
    }
}
