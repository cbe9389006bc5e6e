package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.common.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one of the user's comments on a video.
 */
public class DeleteCommentProtocol extends CacheableProtocol {

    public DeleteCommentProtocol(Context context) {
        super(context);
    }

    public void deleteComment(String videoId, String commentId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.putOpt("comment_id", commentId);
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/comment/delete", params, callback);
    }
}
