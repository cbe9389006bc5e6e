package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.common.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on a video.
 */
public class AddCommentProtocol extends CacheableProtocol {

    public AddCommentProtocol(Context context) {
        super(context);
    }

    public void addComment(String videoId, String content, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
            params.putOpt("content", content);
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/comment/add", params, callback);
    }
}
