package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes a video for a visitor who has not signed in.
 */
public class AnonLikeProtocol extends CacheableProtocol {

    public AnonLikeProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoAnonLike;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/video/anon/like", params, callback);
    }
}
