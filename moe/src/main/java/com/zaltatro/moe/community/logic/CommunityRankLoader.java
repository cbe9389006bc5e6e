/*
 * Loads a block's reputation ranking and submits manager actions. `requestRank` uses code 325100.
 * The superclass parses its list through `parseData` from "data_list", while `onSuccess` pulls the
 * current user's standing from the same response. `onSuccess` handles codes 1, 325100 and 3
 * itself, then hands every response to `super.onSuccess`, except a successful code-3 response,
 * which returns early. Manager submissions use action 1 through this loader, or action 2 through
 * an anonymous callback that attaches the submitted user.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CommunityHotRankEntity;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRankLoader extends JsonListRequest<CommunityHotRankEntity> {

    public CommunityRankLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }


    public void requestRank(Object... args) {
        // The first argument must be a `String` and the second an `Integer`, otherwise the casts
        // throw.
        CircleApi.getInstance().getRankingList(this, (String) args[0], (Integer) args[1], 325100, tag);
    }

    @Override
    protected ArrayList<CommunityHotRankEntity> parseData(String responseStr, UIGeter uiGeter) throws JSONException {
        // Only the "data_list" array inside the data object becomes the list. The other fields of
        // that object are read in `onSuccess`.
        ArrayList<CommunityHotRankEntity> arrayList = parseArray(new JSONObject(responseStr).optJSONArray("data_list"), CommunityHotRankEntity.class);
        return arrayList;
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        UIGeter uiGeter = parseUIGeter(response);
        switch (reqCode) {
            case 1:
                if (uiGeter.isSuccess()) {
                    logicCallback(uiGeter, 1);
                } else {
                    logicCallback(uiGeter, 32502);
                }
                break;

            // Reports the user's `repute_value` in `arg1` and `curr_pos` in `arg2` with code 3.
            // When "curr_user_info" is missing or empty, no code-3 callback is sent. The list is
            // still delivered by the superclass call below.
            case 325100:
                if (uiGeter.isSuccess()) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        JSONObject crrJson = dataJson.optJSONObject("curr_user_info");
                        if (crrJson != null && crrJson.length() > 0) {
                            uiGeter.setArg1(crrJson.optInt("repute_value"));
                            uiGeter.setArg2(crrJson.optInt("curr_pos"));
                            logicCallback(uiGeter, 3);
                        }
                    }
                }
                break;
            case 3:
                if (uiGeter.isSuccess()) {
                    JSONArray dataJson = response.optJSONArray("data");
                    if (dataJson != null && dataJson.length()>0){
                        // Every element is copied as a string by index, so numbers in the array
                        // become their text form.
                        String[] slist = new String[dataJson.length()];
                        for (int i = 0;i<dataJson.length();i++){
                            slist[i] = dataJson.optString(i);
                        }
                        uiGeter.setReturnObject(slist);
                        logicCallback(uiGeter,4);
                        // Returning here skips `super.onSuccess` for this response. Every other
                        // path reaches the superclass call after the switch.
                        return;
                    }
                }
                logicCallback(uiGeter,5);
                break;
        }
        super.onSuccess(response, reqCode);
    }

    @Override
    public void onError(VolleyError volleyError, int reqCode) {
        // Actions 1 and 2 use the inherited error handler, action 3 reports code 5, and anything
        // else, including 325100, goes to the superclass.
        switch (reqCode) {
            case 1:
                handleVolleyError(volleyError);
                break;

            case 2:
                handleVolleyError(volleyError);
                break;

            case 3:
                logicCallback(toErrorMessage(volleyError), 5);
                break;
            default:
                super.onError(volleyError, reqCode);
                break;
        }
    }

    public void submitManagerContent(String block_id, int manager_type, String content) {
        // Tagged action 1 with this loader as callback, so `onSuccess` answers with 1 on success
        // or 32502 on failure. The -1 takes the user-id position that `submitManagerUser` fills
        // with a real id.
        CircleApi.getInstance().operateManager(this, block_id, manager_type, 1, content, -1, 1, tag);
    }

    public void submitManagerUser(String block_id, int manager_type,final MoeUserEntity user) {
        // A separate callback lets the success result carry `manager_type` in `arg1` and the
        // submitted user as the return object, under code 2. Failure gives 32502.
        CircleApi.getInstance().operateManager(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int requestType) {
                UIGeter uiGeter = parseUIGeter(jsonObject);
                if (uiGeter.isSuccess()) {
                    uiGeter.setArg1(manager_type);
                    uiGeter.setReturnObject(user);
                    logicCallback(uiGeter, 2);
                } else {
                    logicCallback(uiGeter, 32502);
                }
            }

            @Override
            public void onError(VolleyError volleyError, int i) {
                // Errors are forwarded to the outer `onError`, where action 2 goes to
                // `handleVolleyError`.
                CommunityRankLoader.this.onError(volleyError,i);
            }
        }, block_id, manager_type, 0, "", user.getUserId_int(), 2, tag);
    }

}
