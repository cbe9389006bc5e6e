/*
 * Wraps video-related network calls for a list screen: it loads watched videos as a Post list
 * through the JsonListRequest base, and sends replies and nested comments through CircleApi. Each
 * send fills the server-assigned ids into the caller's temporary entity and reports it with
 * notifyResult. Network, server and unknown errors are turned into text via notifyMessage. The
 * integer codes distinguish outcomes: 513, 1025 and 1281 for replies, and 514, 1026 and 1282 for
 * comments.
 */
package com.zaltatro.moe.video.presenter;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责视频网络操作
 */

public class PostListLoader extends JsonListRequest<Post> {

    public PostListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadWatchedVideos(String watched_video) {
        // Sends with request code 325100 and this loader as the callback, so the response goes to
        // the base class's handling.
        VideoListApi.getInstance().requestVideoList(watched_video, 325100, tag, this);
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter uiGeter) throws JSONException {
        // data must hold a JSON array; anything else throws JSONException to the caller.
        ArrayList<Post> datas = parseArray(new JSONArray(data), Post.class);
        return datas;
    }

    /**
     * 发送评论回复
     */
    public void sendReply(final CmyReplyEntity tmpReplyEntity, int post_id, String content,
                          String record_hash, long record_len, JSONArray images, String notify_user_ids) {
        // Uses request code 257; a success response is unpacked in handleReplyResponse.
        CircleApi.getInstance().sendReply(post_id, content,
                record_hash, record_len, images, notify_user_ids, 257, tag, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, int code) {
                        handleReplyResponse(tmpReplyEntity, jsonObject);
                    }

                    @Override
                    public void onError(VolleyError volleyError, int code) {
                        // Error types other than the three handled here produce no notification.
                        switch (volleyError.getType()) {
                            case NETWORK:
                                notifyMessage(BaseLogic.getResString(R.string.other_net_err), 1281);
                                break;
                            case SERVER:
                                notifyMessage(BaseLogic.getErrorMessage(volleyError), 1281);
                                break;
                            case UNKNOW:
                                notifyMessage("出现了一个错误:类型为:" + volleyError.getType(), 1281);
                                break;
                        }
                    }
                });
    }

    /**
     * 发送评论回复评论
     */
    public void sendComment(final CmyReplyEntity tmpReplyEntity, final CmyCommentEntity tmpCmyCommentEntity, final int reply_id, int comment_id, String content) {
        // Uses request code 258. On success the nested comment is filled in and reported with code
        // 514; on failure the parsed result goes out with 1026.
        CircleApi.getInstance().sendComment(reply_id, comment_id, content, 258, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int code) {

                UIGeter uiGeter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (uiGeter.isSuccess()) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // A success without a data object sends no result at all.
                    if (dataObject != null) {
                        // This comment_id is the server-assigned one from the response, not the
                        // method parameter it shadows, and it is 0 if absent.
                        int comment_id = dataObject.optInt("comment_id", 0);
                        tmpCmyCommentEntity.setComment_id(comment_id);
                        // arg1 carries reply_id so that the receiver can find the reply the new
                        // comment belongs to.
                        uiGeter.setArg1(reply_id);
                        uiGeter.setReturnObject(tmpCmyCommentEntity);
                        notifyResult(uiGeter, 514);
                    }
                } else {
                    notifyResult(uiGeter, 1026);
                }
            }

            @Override
            public void onError(VolleyError volleyError, int code) {
                switch (volleyError.getType()) {
                    case NETWORK:
                        notifyMessage(BaseLogic.getResString(R.string.other_net_err), 1282);
                        break;
                    case SERVER:
                        notifyMessage(BaseLogic.getErrorMessage(volleyError), 1282);
                        break;
                    case UNKNOW:
                        notifyMessage("出现了一个错误:类型为:" + volleyError.getType(), 1282);
                        break;
                }
            }
        });
    }

    /**
     * Copies the server-assigned reply_id and level onto the temporary reply, each 0 if absent,
     * and reports it with 513. A failed response is forwarded with 1025, and a success that lacks
     * data reports nothing.
     */
    private void handleReplyResponse(final CmyReplyEntity tmpReplyEntity, JSONObject jsonObject) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(jsonObject);
        if (uiGeter.isSuccess()) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                int reply_id = dataObject.optInt("reply_id", 0);
                int level = dataObject.optInt("level", 0);
                tmpReplyEntity.setLevel(level);
                tmpReplyEntity.setReply_id(reply_id);
                uiGeter.setReturnObject(tmpReplyEntity);
                notifyResult(uiGeter, 513);
            }
        } else {
            notifyResult(uiGeter, 1025);
        }
    }
}
