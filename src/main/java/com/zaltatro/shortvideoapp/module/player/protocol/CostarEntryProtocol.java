package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the user may co-star (duet) with videos: the reply's enable is 1 when so.
 */
public class CostarEntryProtocol extends CacheableProtocol {

    public CostarEntryProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoConfVideoCostarEntry;
    }

    public void loadCostarEntry(long kugouId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", kugouId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/conf/video/costar/entry", params, callback);
    }
}
