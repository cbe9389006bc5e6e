/*
 * Loads paged official lists through ShootApi: loadPage asks listOfficialCosers and loadRecommend
 * asks listOfficialCamerists, with this loader receiving the response. Both paths read data.common
 * in getDataField, and parseData turns it into CoserListEntity objects.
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

public class CoserPageListLoader extends JsonListRequest<CoserListEntity> {

    public CoserPageListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        // A null response or a missing data object gives an empty string. new JSONArray in
        // parseData rejects that with a JSONException.
        return response != null && response.optJSONObject("data") != null ? response.optJSONObject("data").optString("common", "") : "";
    }

    public void loadPage(int page_index, int page_size) {
        ShootApi.getInstance().listOfficialCosers(this, page_index, page_size, 325100, tag);
    }

    public void loadRecommend(int page_index, int page_size) {
        ShootApi.getInstance().listOfficialCamerists(this, page_index, page_size, 325100, tag);
    }

    @Override
    protected ArrayList<CoserListEntity> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), CoserListEntity.class);
    }
}
