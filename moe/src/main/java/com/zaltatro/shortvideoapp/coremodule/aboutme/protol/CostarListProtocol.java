/*
 * Requests one page of costar messages through dispatchOnExecutor, with config from the
 * shortvideoMsgCostarList key. The caller's callback receives the response unchanged.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class CostarListProtocol extends CacheableProtocol {
    public CostarListProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMsgCostarList;
    }

    public void fetchCostarList(int page, int size, ResponseCallback callback) {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            // Size is sent as a string.
            map.put("size", size + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turned off because the full address follows.
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/msg/costar/list";
        super.dispatchOnExecutor(false, url, map, callback);
    }
}
