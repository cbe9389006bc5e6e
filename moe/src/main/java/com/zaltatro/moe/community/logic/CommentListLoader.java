/*
 * Loads comments under a reply, loads a reply's detail and posts new comments, switching between
 * two comment sources with the commReply flag. List pages use code 325100, which has no case in
 * the overrides here, so they fall to the superclass; this class supplies getDataField and
 * parseData for it. Reply detail uses code 100 and is unpacked in handleSuccess, while addReply
 * uses its own callback and returns the new comment's id. Results reach the LogicCallback as
 * codes: 200, 600, 500 or 400 for detail, 201 or 401 for posting, and 501 for request errors in
 * addReply. loadComments, loadReplies, getDataField and handleSuccess all read the flag, so set it
 * before loading.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.entity.CommReplyEntity;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表业务处理类
 */
public class CommentListLoader extends JsonListRequest<CmyCommentEntity> {
    /**
     * When true, requests go to the other comment source, the list is read from data.list and
     * reply detail is parsed as CommReplyEntity; it defaults to false.
     */
    private boolean commReply = false;

    public CommentListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void setCommReply(boolean commReply) {
        this.commReply = commReply;
    }

    /**
     * In commReply mode, org.json optString gives the nested list value as text, or an empty
     * string when data or list is missing; otherwise the superclass picks the field.
     */
    @Override
    public String getDataField(JSONObject response) {
        String s = "";
        if (commReply) {
            JSONObject dataJSONObject = response.optJSONObject("data");
            if (dataJSONObject != null) {
                s =  dataJSONObject.optString("list");
            }
        } else {
            s = super.getDataField(response);
        }
        return s;
    }

    /**
     * 加载指定页的评论列表
     */
    public void loadComments(int replyId, int comment_id, int pageSize) {
        // Code 325100 has no case in onSuccess or onError here, so its response and errors are
        // handled only by the superclass.
        CircleApi.getInstance().listComments(commReply, replyId, comment_id, pageSize, 325100, tag, this);
    }

    /**
     * 加载评论详情
     */
    public void loadReplies(int reply_id) {
        // Code 100 sends the response to handleSuccess and errors to handleVolleyError.
        CircleApi.getInstance().getReplyDetail(commReply, reply_id, 100, tag, this);
    }

    /**
     * 针对楼层,发布评论
     */
    public void addReply(boolean isCommReply, final CmyCommentEntity tmpCmyCommentEntity,int reply_id, int comment_id, String content) {
        // This callback is separate from the loader, so the loader's onSuccess and onError never
        // see code 101.
        CircleApi.getInstance().sendCommComment(isCommReply, reply_id, comment_id, content, 101, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        // The server's id, or 0 if absent, is written into the caller's
                        // placeholder entity, which is returned with 201; when data is missing no
                        // result is sent.
                        int commentId = jsonObject.optInt("comment_id", 0);
                        tmpCmyCommentEntity.setComment_id(commentId);
                        geter.setReturnObject(tmpCmyCommentEntity);
                        notifyResult(geter, 201);
                    }
                } else {
                    notifyResult(geter, 401);
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                showError(error);
            }
        });
    }

    /**
     * Every branch sends code 501: server errors use the error's own message, network errors a
     * fixed string resource, and any other type a text naming the type.
     */
    protected void showError(VolleyError error) {
        switch (error.getType()) {
            case SERVER:
                notifyMessage(getErrorMessage(error), 501);
                break;
            case NETWORK:
                notifyMessage(getErrorMessage(R.string.other_net_err), 501);
                break;
            default:
                notifyMessage("出现了一个错误:类型为:" + error.getType(), 501);
                break;
        }
    }

    @Override
    protected ArrayList<CmyCommentEntity> parseData(String data, UIGeter geter) throws JSONException {
        // The data must be JSON array text; anything else throws JSONException.
        return parseArray(new JSONArray(data), CmyCommentEntity.class);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // The superclass sees every response first, and only code 100 gets the extra handling
        // below.
        super.onSuccess(response, reqCode);
        switch (reqCode) {
            case 100:
                handleSuccess(response);
                break;
        }
    }

    /**
     * 回复详情的成功返回分发
     */
    private void handleSuccess(JSONObject response) {
        // A successful parse sends 200 with the entity; return code 100001 gives 600, 100002 gives
        // 500, and any other failure gives 400.
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            String dataStr = response.optString("data", "");
            // Text of two characters or fewer, such as "{}", is skipped, so a successful but empty
            // detail sends no result.
            if (dataStr.length() > 2) {
                CmyReplyEntity entity;
                // CommReplyEntity is assigned to a CmyReplyEntity variable, so it must be a
                // subtype; the concrete class follows commReply.
                if (commReply) {
                    entity = JsonUtils.getGson().fromJson(dataStr, CommReplyEntity.class);
                }else {
                    entity = JsonUtils.getGson().fromJson(dataStr, CmyReplyEntity.class);
                }
                geter.setReturnObject(entity);
                notifyResult(geter, 200);
            }
        } else if (geter.getReturnCode() == 100001) {
            notifyResult(geter, 600);
        } else if (geter.getReturnCode() == 100002) {
            notifyResult(geter, 500);
        } else {
            notifyResult(geter, 400);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Only code 100 errors are reported here; for other codes only the superclass acts.
        super.onError(error, reqCode);
        switch (reqCode) {
            case 100:
                handleVolleyError(error);
                break;
        }
    }
}
