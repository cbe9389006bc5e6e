package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one comment of a video, with its replies.
 */
public class CommentReplyProtocol extends CacheableProtocol {

    public CommentReplyProtocol(Context context) {
        super(context);
    }

    public void fetchReplies(String videoId, String commentId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.putOpt("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/comment/detail", params, callback);
    }

    /** Takes a comment with its replies, parsed into T. */
    public static abstract class ReplyCallback<T extends Marker> extends TypedObjectHandler<T> {
    }
}
