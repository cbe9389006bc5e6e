/*
 * Sends a like for one video to video/anon/like and reports the reply through the callback;
 * onAttach names the config key for this request.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Likes a video for a visitor who has not signed in.
 */
public class AnonLikeProtocol extends PlayerRequestProtocol {

    public AnonLikeProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoAnonLike;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        // The flag here is false, while the comment post passes true.
        post("video/anon/like", false, callback, "video_id", videoId);
    }
}
