package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.common.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a reply to a comment: parentId is the comment answered, rootId the thread's first comment.
 */
public class ReplyCommentProtocol extends CacheableProtocol {

    public ReplyCommentProtocol(Context context) {
        super(context);
    }

    public void replyComment(String videoId, String content, String parentId, String rootId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.putOpt("content", content);
            params.putOpt("pid", parentId);
            params.putOpt("root_id", rootId);
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/comment/reply", params, callback);
    }
}
