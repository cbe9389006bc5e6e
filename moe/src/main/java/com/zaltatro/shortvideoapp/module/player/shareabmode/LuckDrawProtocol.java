/*
 * Requests a luck-draw result for the "share_excitation" module from a fixed full URL, with the
 * base URL turned off. The caller's callback receives the typed result or the error.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckDrawProtocol extends CacheableProtocol {
    public LuckDrawProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void requestLuckDraw(ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("module", "share_excitation");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        super.requestData("http://api.example/mfx-shortvideo/luckdraw/do", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        // The config key returned here ties this request to the luck-draw entry in the protocol
        // configuration.
        return FxConfigKeys.shortvideoLuckdrawDo;
    }
}
