/*
 * Posts a user's comment on a video to comment/add, handing the reply to the given callback.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

/**
 * Posts a comment on a video.
 */
public class AddCommentProtocol extends PlayerRequestProtocol {

    public AddCommentProtocol(Context context) {
        super(context);
    }

    public void addComment(String videoId, String content, ResponseCallback callback) {
        // Arguments after the callback are name, value pairs.
        post("comment/add", true, callback, "video_id", videoId, "content", content);
    }
}
