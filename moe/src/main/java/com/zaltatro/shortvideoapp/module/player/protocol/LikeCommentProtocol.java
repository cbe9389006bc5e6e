/*
 * Sends a like for one video comment to the service's comment/like path.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

/**
 * Likes a comment on a video.
 */
public class LikeCommentProtocol extends PlayerRequestProtocol {

    public LikeCommentProtocol(Context context) {
        super(context);
    }

    public void likeComment(String videoId, String commentId, ResponseCallback callback) {
        // Passing true adds kugouId, but only when the session's id is above zero.
        post("comment/like", true, callback, "video_id", videoId, "comment_id", commentId);
    }
}
