/*
 * Builds a JSON body with the video id and, when UserSession's kugou id is above zero, that id
 * too. It then sends the body to a fixed full URL through the inherited dispatchCdnOnExecutor, and
 * the response goes to the caller's callback. onAttach supplies the base class with the video-play
 * CDN config key.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * 作品播放cdn
 */

public class PlayCdnProtocol extends CacheableProtocol {

    public PlayCdnProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoPlayCdn;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a null videoId sends no video_id key, and an id of zero
            // or below leaves kugouId out.
            object.putOpt("video_id", videoId);

            // 设置用户id
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                object.putOpt("kugouId", kugouId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setNeedBaseUrl(false);
        super.dispatchCdnOnExecutor(false, "http://api.example/mfx-shortvideo/video/play/cdn", object, callback);
    }
}
