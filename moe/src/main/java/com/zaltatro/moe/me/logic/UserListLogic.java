/*
 * Manages the blocked-user list: pages load through the JsonListRequest template with code 325100
 * and are parsed into MoeUserEntity items, and a single user can be removed under code 108.
 * onSuccess first lets the template handle every reply, then reports the removal result itself as
 * 100008 or 40008, the same pair UserProfileLogic uses for code 108.
 */
package com.zaltatro.moe.me.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.me.api2.UserApi;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListLogic extends JsonListRequest {

    public UserListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * 解除屏蔽
     * @param userid 移除屏蔽用户的id
     */
    public void requestUserList(String userid) {
        // Sends removeUserFromBlacklist under code 108; the reply is reported through
        // handleSuccess.
        UserApi.getInstance().removeUserFromBlacklist(userid,108,tag,this);
    }

    public void requestUserListPage(String userid, int page_index, int page_size) {
        UserApi.getInstance().getBlacklist(userid,page_index, page_size,325100,tag,this);
    }
    @Override
    protected ArrayList parseData(String data, UIGeter geter) throws JSONException {
        // Throws JSONException if the data is not the text of a JSON array.
        ArrayList<MoeUserEntity> moeUserEntityList = parseArray(new JSONArray(data), MoeUserEntity.class);
        // Logs the parsed count before the empty check.
        KGLog.d("mliList size :" + moeUserEntityList.size());
        if(moeUserEntityList.size() <= 0){
            return new ArrayList();
        }
        return moeUserEntityList ;
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // The template sees every reply first, including code 108, before the switch below adds
        // the removal result.
        super.onSuccess(response,reqCode);
        switch (reqCode) {
            case 108:
                handleSuccess(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Errors for both the page load and the removal go only to the template.
        super.onError(error, reqCode);

    }

    /**
     * Parses the removal reply and reports 100008 on success and 40008 otherwise.
     */
    private void handleSuccess(JSONObject obj){
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(obj);
        if(uiGeter.isSuccess()){
            sendResult(uiGeter,100008);
        }else {
            sendResult(uiGeter,40008);
        }
    }
}
