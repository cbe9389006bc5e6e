/*
 * Loads pages of dating promises of one dating_type through ShootApi, with this loader receiving
 * the response. Each page's JSON array is parsed into ShootPromiseEntity objects. getDataField is
 * not overridden, so the base request chooses which response field holds the array.
 */
package com.zaltatro.moe.promise_shoot.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.promise_shoot.api.ShootApi;
import com.zaltatro.moe.promise_shoot.entity.ShootPromiseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShootPromiseListLoader extends JsonListRequest<ShootPromiseEntity> {

    public ShootPromiseListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadPromises(int dating_type, int page_index, int page_size) {
        ShootApi.getInstance().listDatings(this, dating_type, page_index, page_size, 325100, tag);
    }

    @Override
    protected ArrayList<ShootPromiseEntity> parseData(String data, UIGeter geter) throws JSONException {
        // Text that is not a JSON array makes new JSONArray throw JSONException, which passes up
        // to the caller.
        return parseArray(new JSONArray(data), ShootPromiseEntity.class);
    }
}
