package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

/**
 * Deletes one of the user's comments on a video.
 */
public class DeleteCommentProtocol extends PlayerRequestProtocol {

    public DeleteCommentProtocol(Context context) {
        super(context);
    }

    public void deleteComment(String videoId, String commentId, ResponseCallback callback) {
        post("comment/delete", true, callback, "video_id", videoId, "comment_id", commentId);
    }
}
