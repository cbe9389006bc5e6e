/*
 * Drives one private conversation: loading the other user's profile (code 101), paging messages
 * (code 325100), sending (1) and deleting (2). Every request shares the tag and uses this object
 * as callback. Message pages are parsed with Gson into ChatListResponseEntity, and the first page
 * also records the two stranger flags read by isStranger and isOppositeStranger. onSuccess and
 * onError turn each request code into callback results: 1/2 for sending, 3/4 for deleting,
 * 100001/200001 for the profile and 300001 after page 1.
 */
package com.zaltatro.moe.news.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.me.api2.UserApi;
import com.zaltatro.moe.news.entity.ChatEntity;
import com.zaltatro.moe.news.entity.ChatListResponseEntity;
import com.zaltatro.moe.news.message.MessageApi;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录
 */
public class ChatLogic extends JsonListRequest<ChatEntity> {
    /**
     * Stranger flag taken from a page-1 response and returned by isStranger; it stays false until
     * such a response is parsed.
     */
    private boolean pageIndex;
    /**
     * Opposite-side stranger flag, likewise set only from page 1.
     */
    private boolean oppositeStranger;
    /**
     * Page index of the latest loadMessages call, read when responses arrive. An older request's
     * response is therefore judged by the newest index.
     */
    private int currentPage=0;

    public ChatLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadUserInfo(int userId) {
        UserApi.getInstance().getUserInfo(this, String.valueOf(userId), 101, tag);
    }
    public void loadMessages(int id, int page_index, int page_size) {
        // Must be set before the request so that parseData and onSuccess can tell whether this
        // response belongs to page 1.
        currentPage=page_index;
        MessageApi.getInstance().getPrivateMessageList(id, page_index, page_size, 325100,tag,this);
    }

    public void sendChat(String content, int id) {
        MessageApi.getInstance().sendPrivateMessage(content, id, 1, tag, this);
    }

    public void deleteMessage(int msg_id) {
        MessageApi.getInstance().deleteMessage(msg_id, 2, tag, this);
    }
    public boolean isStranger(){
        return pageIndex;
    }
    public boolean isOppositeStranger(){
        return oppositeStranger;
    }

    @Override
    protected ArrayList<ChatEntity> parseData(String data, UIGeter geter) throws JSONException {
        // Stays null when Gson returns null or the JSON is malformed. The JsonSyntaxException is
        // swallowed, so the caller receives null rather than an exception.
        ArrayList<ChatEntity> list = null;
        try {
            ChatListResponseEntity result = JsonUtils.getGson().fromJson(data,ChatListResponseEntity.class);
            if (result!=null){
                // 陌生人状态只在第一页时更新
                if (currentPage==1){
                    pageIndex=result.isStranger();
                    oppositeStranger=result.isOppositeStranger();
                }
                list = result.getChatList();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        super.onSuccess(response, reqCode);
        UIGeter getter = parseUIGeter(response);
        switch (reqCode) {
            // 发送私信
            case 1:
                if (getter.isSuccess()) {
                    // optInt puts 0 in arg1 when the send response's data is missing or not a
                    // number.
                    getter.setArg1(response.optInt("data"));
                    notifyResult(getter, 1);
                } else {
                    notifyResult(getter, 2);
                }
                break;
            // 删除私信
            case 2:
                if (getter.isSuccess()) {
                    notifyResult(getter, 3);
                } else {
                    notifyResult(getter, 4);
                }
                break;
            case 101:
                try {
                    if (getter.isSuccess()) {
                        JSONObject json = response.getJSONObject("data");
                        // An empty data object counts as failure and passes on the server's
                        // message with code 200001.
                        if (json.length() == 0) {
                            notifyMessage(getter.getMessage(), 200001);
                        } else {
                            MoeUserEntity user = JsonUtils.getGson().fromJson(json.toString(), MoeUserEntity.class);
                            // A parsed user with an empty or null userId is also a failure,
                            // reported with a fixed message.
                            if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                                getter.setReturnObject(user);
                                notifyResult(getter, 100001);
                            } else {
                                notifyMessage("请求失败,请稍后再试!", 200001);
                            }
                        }
                    } else {
                        notifyResult(getter, 200001);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyMessage(getString(R.string.server_err), 200001);
                }
                break;
            case 325100:
                // Only page 1 triggers result 300001; later pages get nothing beyond super's
                // handling.
                if (currentPage==1){
                    notifyResult(getter, 300001);
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        super.onError(error, reqCode);
        switch (reqCode) {
            // 发送私信
            case 1:
                // A send error reports -1, not the failure code 2 that onSuccess uses. Page-load
                // errors (325100) have no case here.
                notifyMessage(toErrorMessage(error), -1);
                break;
            case 2:
                notifyMessage(toErrorMessage(error), 4);
                break;
            case 101:
                notifyMessage(toErrorMessage(error), 200001);
                break;
        }
    }
}
