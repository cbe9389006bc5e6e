/*
 * Likes or unlikes a video through the service's video/like path, sending the signed-in user's id;
 * onAttach returns this request's config key.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Likes a video, or takes the like back.
 */
public class LikeVideoProtocol extends PlayerRequestProtocol {

    public LikeVideoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoLike;
    }

    public void likeVideo(String videoId, boolean like, ResponseCallback callback) {
        // The boolean travels as a number in type: true sends 1, false sends 0.
        post("video/like", true, callback, "video_id", videoId, "type", like ? 1 : 0);
    }
}
