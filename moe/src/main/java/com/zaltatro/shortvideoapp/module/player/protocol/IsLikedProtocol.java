package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Asks whether the signed-in user likes a video; the reply is true or false.
 */
public class IsLikedProtocol extends PlayerRequestProtocol {

    public IsLikedProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoIslike;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        post("video/islike", true, callback, "video_id", videoId);
    }
}
