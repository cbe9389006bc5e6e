package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * Fetches one page of a video's comments.
 */
public class CommentPageProtocol extends PlayerRequestProtocol {

    public CommentPageProtocol(Context context) {
        super(context);
    }

    public void fetchCommentPage(String videoId, int page, int pageSize, ResponseCallback callback) {
        post("comment/list", false, callback, "video_id", videoId, "page", page, "pagesize", pageSize);
    }

    /** Takes a page of comments, parsed into T. */
    public static abstract class CommentPageCallback<T extends Marker> extends TypedObjectHandler<T> {
    }
}
