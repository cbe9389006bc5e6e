package com.zaltatro.fanxing.core.protocol.upgrade;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the newest version of the app for this channel; the reply's data names newVersion,
 * forceUpdate, setupFile and description, or is empty when there is none.
 */
public class VersionUpgradeProtocol extends CacheableProtocol {

    public VersionUpgradeProtocol(Context context) {
        super(context);
    }

    public void requestUpgrade(int channelId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("channel", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        requestData("http://api.example/mfx-shortvideo/conf/version/upgrade", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoConfVersionUpgrade;
    }
}
