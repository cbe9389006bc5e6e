package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of a video's comments.
 */
public class CommentPageProtocol extends CacheableProtocol {

    public CommentPageProtocol(Context context) {
        super(context);
    }

    public void fetchCommentPage(String videoId, int page, int pageSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.put("page", page);
            params.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/comment/list", params, callback);
    }

    /** Takes a page of comments, parsed into T. */
    public static abstract class CommentPageCallback<T extends Marker> extends TypedObjectHandler<T> {
    }
}
