package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * Fetches one comment of a video, with its replies.
 */
public class CommentReplyProtocol extends PlayerRequestProtocol {

    public CommentReplyProtocol(Context context) {
        super(context);
    }

    public void fetchReplies(String videoId, String commentId, ResponseCallback callback) {
        post("comment/detail", false, callback, "video_id", videoId, "comment_id", commentId);
    }

    /** Takes a comment with its replies, parsed into T. */
    public static abstract class ReplyCallback<T extends Marker> extends TypedObjectHandler<T> {
    }
}
