/*
 * Runs a keyword user search through SearchApi and parses the hits into MoeUserEntity objects.
 */
package com.zaltatro.moe.search.list;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.search.api.SearchApi;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchList extends JsonListRequest<MoeUserEntity> {
    public UserSearchList(String reqTag, BaseLogic.LogicCallback callback) {
        super(reqTag, callback);
    }

    @Override
    protected ArrayList<MoeUserEntity> parseData(String jsonData, UIGeter uiGeter) throws JSONException {
        return parseArray(new JSONArray(jsonData), MoeUserEntity.class);
    }

    @Override
    public String getDataField(JSONObject rootJo) {
        return getHitsJson(rootJo);
    }

    public void searchUsers(Object... params) {
        // params must hold the keyword String, then page size and page index as Integer values; a
        // missing entry throws ArrayIndexOutOfBoundsException and a wrong type throws
        // ClassCastException.
        SearchApi.getInstance().searchUsers((String) params[0], (int) params[1], (int) params[2], 325100, tag, this);
    }
}
