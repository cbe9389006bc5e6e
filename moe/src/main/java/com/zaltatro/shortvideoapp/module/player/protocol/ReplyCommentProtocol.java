package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

/**
 * Posts a reply to a comment: parentId is the comment answered, rootId the thread's first comment.
 */
public class ReplyCommentProtocol extends PlayerRequestProtocol {

    public ReplyCommentProtocol(Context context) {
        super(context);
    }

    public void replyComment(String videoId, String content, String parentId, String rootId, ResponseCallback callback) {
        post("comment/reply", true, callback, "video_id", videoId, "content", content, "pid", parentId, "root_id", rootId);
    }
}
