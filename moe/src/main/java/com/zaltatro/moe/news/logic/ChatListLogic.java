/*
 * Loads private-message inbox pages and parses them into ListChatEntity lists. The two loaders
 * differ only in the first argument to getPrivateMessageInbox (0 for the chat list, 1 for chat
 * requests). Both tag their request with code 325100 and use this object as the response callback.
 * The response overrides add only request code 1, which maps success to result 1 and failure or
 * network error to 2.
 */
package com.zaltatro.moe.news.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.news.entity.ListChatEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信列表/私信请求
 */
public class ChatListLogic extends JsonListRequest<ListChatEntity> {

    public ChatListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadChatList(int page_index, int page_size) {
        // The 0 selects the ordinary inbox. Code 325100 is not in this class's switch, so super
        // alone reacts to it.
        MessageApi.getInstance().getPrivateMessageInbox(0, page_index, page_size, 325100,tag,this);
    }

    public void loadChatRequests(int index, int size) {
        MessageApi.getInstance().getPrivateMessageInbox(1, index, size, 325100,tag,this);
    }


    @Override
    protected ArrayList<ListChatEntity> parseData(String data, UIGeter geter) throws JSONException {
        // data must be a JSON array string; anything else makes the constructor throw a
        // JSONException, which passes to the caller.
        JSONArray arr = new JSONArray(data);
        return parseArray(arr, ListChatEntity.class);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // super runs first for every request code, and the code-specific result is sent after it.
        super.onSuccess(response, reqCode);
        UIGeter getter = parseUIGeter(response);
        switch (reqCode) {
            case 1:
                if (getter.isSuccess()) {
                    notifyResult(getter, 1);
                } else {
                    notifyResult(getter, 2);
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        super.onError(error, reqCode);
        switch (reqCode) {
            case 1:
                // A network error on code 1 becomes a text message with the same code 2 that a
                // failed success response uses.
                notifyMessage(toErrorMessage(error), 2);
                break;
        }
    }

}
