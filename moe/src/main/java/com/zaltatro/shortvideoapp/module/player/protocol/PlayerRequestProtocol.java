package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's requests to the short-video service: named values (a null one left out), with the
 * signed-in user's id when asked, posted to a path of the service.
 */
abstract class PlayerRequestProtocol extends CacheableProtocol {

    static final String SERVICE_URL = "http://api.example/mfx-shortvideo/";

    PlayerRequestProtocol(Context context) {
        super(context);
    }

    protected void post(String path, boolean withUser, ResponseCallback callback, Object... namesAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                params.putOpt((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            long kugouId = UserSession.getKugouId();
            if (withUser && kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync(SERVICE_URL + path, params, callback);
    }
}
