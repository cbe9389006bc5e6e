/*
 * Runs a coser keyword search one page at a time. searchByKey sends the query through ShootApi
 * with this loader as the callback, getDataField hands the response to getHitsJson, and parseData
 * parses the returned text as a JSON array of CoserListEntity objects.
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

/**
 * Issues the same search as CoserHitsListLoader, and reads the list from the same data.hits.
 */
public class CoserSearchListLoader extends JsonListRequest<CoserListEntity> {

    public CoserSearchListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        return getHitsJson(response);
    }

    /**
     * page_index, page_size and key pass straight to ShootApi. Nothing here trims the key or
     * checks it for empty.
     */
    public void searchByKey(int page_index, int page_size, String key) {
        ShootApi.getInstance().searchCosers(this, page_index, page_size, key, 325100, tag);
    }

    @Override
    protected ArrayList<CoserListEntity> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), CoserListEntity.class);
    }
}
