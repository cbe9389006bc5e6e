package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the question behind a pendant, with its options.
 */
public class PendantQuestionInfoProtocol extends CacheableProtocol {

    public PendantQuestionInfoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoActivityBigdirectorQuestionInfo;
    }

    public void deliverCached(String pendantId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("pendant_id", pendantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/activity/bigdirector/question/info", params, callback);
    }
}
