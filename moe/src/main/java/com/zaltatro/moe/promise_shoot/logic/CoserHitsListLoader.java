/*
 * Loads a page of coser search results. searchByKey sends the query through ShootApi with this
 * loader as the callback. When the response arrives, getDataField picks the list text out of it,
 * and parseData turns that JSON array into CoserListEntity objects.
 */
package com.zaltatro.moe.promise_shoot.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.promise_shoot.api.ShootApi;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoserHitsListLoader extends JsonListRequest<CoserListEntity> {

    public CoserHitsListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        // A null response and a missing data object both yield an empty string instead of
        // throwing.
        return response != null && response.optJSONObject("data") != null ? response.optJSONObject("data").optString("hits", "") : "";
    }

    public void searchByKey(int page_index, int page_size, String key) {
        ShootApi.getInstance().searchCosers(this, page_index, page_size, key, 325100, tag);
    }

    @Override
    protected ArrayList<CoserListEntity> parseData(String data, UIGeter geter) throws JSONException {
        // An empty string from getDataField makes new JSONArray throw JSONException, and parseData
        // passes it up.
        return parseArray(new JSONArray(data), CoserListEntity.class);
    }
}
