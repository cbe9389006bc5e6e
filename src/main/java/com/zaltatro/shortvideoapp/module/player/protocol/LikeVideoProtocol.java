package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.common.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes a video, or takes the like back.
 */
public class LikeVideoProtocol extends CacheableProtocol {

    public LikeVideoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoLike;
    }

    public void likeVideo(String videoId, boolean like, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.put("type", like ? 1 : 0);
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/video/like", params, callback);
    }
}
